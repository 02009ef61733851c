/*
 * Builds a cart icon bitmap with a rounded red count badge in its top-right corner and puts it
 * into an ImageView. The cart drawable is first scaled onto a square canvas whose side comes from
 * a dimension resource. When the badge is requested, the count text is normalised and measured,
 * and a rounded-rectangle background is sized to fit it. The text is then drawn centred over that
 * background.
 */
package com.belrozo.yuanpei.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.belrozo.yuanpei.R;

/**
 * 购物车的角标数字设置
 */
public class CartBadgeUtil {
    private static final int badgeColor = Color.parseColor("#CCFF0000");

    public static void setCartBadge(Context context, ImageView imageView, String number) {
        // This entry point always requests the badge and always draws it in plain red.
        Bitmap bitmap = drawBadge(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.detail_cart), true, number, Color.RED);
        imageView.setImageBitmap(bitmap);
    }

    public static Bitmap drawBadge(Context context, Bitmap bitmap, boolean maxLimit, String destText, int badgeColor) {
        // Sizes scale against a density of 2.3.
        float scale = context.getResources().getDisplayMetrics().density / 2.3F;
        //角标的尺寸
        int cartIconSize = (int) context.getResources().getDimension(R.dimen.cart_num_icon_size);
        // The result is square, so the cart drawable is stretched to the same width and height
        // whatever its own aspect ratio.
        Bitmap badgeBitmap = Bitmap.createBitmap(cartIconSize, cartIconSize, Bitmap.Config.ARGB_8888);
        Canvas badgeCanvas = new Canvas(badgeBitmap);
        Paint badgeImagePaint = new Paint();
        badgeImagePaint.setDither(true);
        badgeImagePaint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dest = new Rect(0, 0, cartIconSize, cartIconSize);
        badgeCanvas.drawBitmap(bitmap, src, dest, badgeImagePaint);
        //设置角标上显示的数字信息
        if (maxLimit) {
            if (TextUtils.isEmpty(destText)) {
                destText = "0";
            }
            if (!TextUtils.isDigitsOnly(destText)) {
                destText = "0";
            }
            // Empty or non-digit text has already become "0" at this point, so the parse only sees
            // digits; for example "150" is shown as "99+" and "7" is kept as it is.
            if (Integer.valueOf(destText) > 99) {
                destText = "99+";
            }
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            textPaint.setColor(Color.WHITE);
            //设置角标上信息的字体大小
            textPaint.setTextSize(20.0F * scale);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            int textWidth = (int) textPaint.measureText(destText, 0, destText.length());
            int badgeHeight = (int) (30.0F * scale);
            int badgeWidth;
            // The badge is never narrower than it is tall.
            if (textWidth > badgeHeight) {
                // Example at scale 1: the badge height is 30, so a text 40 wide gives a badge 50
                // wide, while a text 12 wide keeps the badge at 30 by 30.
                badgeWidth = (int) (textWidth + 10.0F * scale);
            } else {
                badgeWidth = badgeHeight;
            }
            badgeCanvas.save();
            ShapeDrawable badgeBackground = createBadgeBackground(context, badgeColor);
            badgeBackground.setIntrinsicHeight(badgeHeight);
            badgeBackground.setIntrinsicWidth(badgeWidth);
            //设置角标的大小
            badgeBackground.setBounds(0, 0, badgeWidth, badgeHeight);
            // Shifting by the icon width minus the badge width pins the badge to the top-right
            // corner; save and restore undo this shift before the text is drawn.
            badgeCanvas.translate(cartIconSize - badgeWidth, 0.0F);
            badgeBackground.draw(badgeCanvas);
            badgeCanvas.restore();
            // Centers the text horizontally within the badge using integer division. The baseline
            // is fixed at 22*scale.
            badgeCanvas.drawText(destText, cartIconSize - (badgeWidth + textWidth) / 2, 22.0F * scale, textPaint);
        }
        return badgeBitmap;
    }

    private static ShapeDrawable createBadgeBackground(Context context, int badgeColor) {
        // The corner radius is 8 dp on every corner, whatever the badge size.
        int cornerRadius = dpToPx(context, 8);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(badgeColor);
        return shapeDrawable;
    }

    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // The cast truncates, so fractional pixel results round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
