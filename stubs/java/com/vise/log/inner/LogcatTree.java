// Stand-in for ViseLog's LogcatTree, the tree MyApplication plants.
package com.vise.log.inner;

public class LogcatTree {
}
