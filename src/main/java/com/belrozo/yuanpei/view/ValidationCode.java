/*
 * Draws a numeric verification code as a bitmap in which each digit gets a random tilt and colour,
 * over random coloured dots and lines, and checks typed input against the code. The constructor
 * reads the attributes, sets up the paints, creates the first code and measures its text width,
 * and that width sets the default size. onDraw stores the view size in static fields and builds
 * the bitmap once, then reuses it until an ACTION_DOWN creates a new code and bitmap. The static
 * size fields are shared by every instance and are read by the static helpers drawPoint and
 * drawLine.
 */
package com.belrozo.yuanpei.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrozo.yuanpei.R;

import java.util.Random;

/**
 * 自定义的验证码
 */

public class ValidationCode extends View{

    /**
     * These are static, so they hold the size of whichever instance drew last; generateBitmap and
     * both helpers read them.
     */
    private static int canvasWidth;
    private static int canvasHeight;
    private static Random random = new Random();
    private String code; // 此View输出的字符串

    private Paint textPaint;// 验证码数字的画笔
    private Paint pointPaint;// 点画笔
    private Paint linePaint;// 杂乱线画笔
    private Paint bitmapPaint;// 画位图的画笔

    private int codeLength ;// 产生字符串的长度
    private float textSize;// 字体的尺寸
    private int pointCount;// 点的数量
    private int lineCount;// 线条的数量
    private int backgroundColor;//总体背景颜色

    /**
     * Measured once in initPaints from the first code, and used both to space the digits and to
     * set the default size.
     */
    private float codeWidth;// 验证码总宽度
    private Bitmap cachedBitmap = null;// 缓存的验证码位图

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    public ValidationCode(Context context) {
        this(context, null);
    }

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);// 读取属性
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ValidationCode);
        // Defaults apply when an attribute is missing: 4 digits, 100 dots, 2 lines, text size 20
        // and a white background; getDimension returns pixels.
        codeLength = typedArray.getInteger(R.styleable.ValidationCode_codeLength, 4);// 验证码长度
        pointCount = typedArray.getInteger(R.styleable.ValidationCode_pointCount, 100);// 点的数量
        lineCount = typedArray.getInteger(R.styleable.ValidationCode_lineCount, 2);// 线条的数量
        textSize = typedArray.getDimension(R.styleable.ValidationCode_codeTextSize, 20);// 字体尺寸
        backgroundColor = typedArray.getColor(R.styleable.ValidationCode_codeBackgroundColor, Color.WHITE);// 背景颜色
        typedArray.recycle();// 一定要回收这个属性
    }

    private void initPaints() {
        code = generateCode(codeLength);// 生成初始验证码
        textPaint = new Paint();// 验证码数字的画笔
        textPaint.setStrokeWidth(3);// 线宽
        textPaint.setTextSize(textSize);
        pointPaint = new Paint();// 点画笔
        pointPaint.setStrokeWidth(4);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint = new Paint();// 杂乱线画笔
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();// 画位图的画笔
        bitmapPaint.setColor(Color.RED);
        codeWidth = textPaint.measureText(code);// 得到验证码总长度
    }

    /**
     * Builds codeLength decimal digits, each from 0 to 9; a length of zero or less gives an empty
     * string. It uses its own local Random, not the shared static one.
     */
    public static String generateCode(int codeLength) {
        String code = "";
        Random random = new Random();
        for (int index = 0; index < codeLength; index++) {
            code += String.valueOf(random.nextInt(10));
        }
        return code;
    }

    @Override
    // 重写这个方法画出验证码和干扰线和位图背景
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvasHeight = getHeight();
        canvasWidth = getWidth();
        // Built on first draw because the view size is known only after layout; later draws reuse
        // it, so the noise stays the same between redraws.
        if (cachedBitmap == null) {
            cachedBitmap = generateBitmap();// 创建一个位图
        }
        canvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint);
    }

    private static void drawPoint(Canvas canvas, Paint pointPaint) {
        PointF p = new PointF();
        // nextInt needs a positive bound, so this needs the width and height stored by onDraw to
        // be greater than zero.
        p.x = random.nextInt(canvasWidth) + 10;
        p.y = random.nextInt(canvasHeight)+ 10;
        canvas.drawPoint(p.x, p.y, pointPaint);
    }

    private static void drawLine(Canvas canvas, Paint linePaint) {
        float startX = random.nextInt(canvasWidth);
        float startY = random.nextInt(canvasHeight);
        float stopX = random.nextInt(canvasWidth);
        float stopY = random.nextInt(canvasHeight);
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    private Bitmap generateBitmap() {
        //如果bitmap存在，则回收
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        // 根据View的长度和高度新建一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        // 新建一个Bitmap画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);//画图片背景
        // 给验证码的每一位随机绘制颜色
        int codeLength = code.length();
        // With codeWidth 40 and 4 digits, perWidth is 10, and the loop below places the digits at
        // x = 10 * (index - 1) * 1.6 + 30, that is at 30, 46, 62 and 78.
        float perWidth = codeWidth / codeLength;// 每一个数据的宽度
        for (int index = 1; index <= codeLength; index++) {
            // The angle runs from -14 to 14 degrees, made negative on a coin flip; each digit
            // turns about the view centre, and save/restore stops the rotations from adding up.
            int randomInt = random.nextInt(15);
            randomInt = random.nextInt(2) == 1 ? randomInt : -randomInt;
            canvas.save();// 保存当前画布
            canvas.rotate(randomInt, canvasWidth / 2, canvasHeight / 2);
            // Each colour channel falls between 20 and 219, which keeps colours away from pure
            // black and pure white.
            textPaint.setARGB(255, random.nextInt(200)+20, random.nextInt(200)+20, random.nextInt(200)+20);
            canvas.drawText(String.valueOf(code.charAt(index - 1)), perWidth * (index - 1) * 1.6f + 30,
                    canvasHeight * 2.0f / 3, textPaint);
            canvas.restore();
        }
        // 给点设随机颜色并且画出
        for (int index = 0; index < pointCount; index++) {
            pointPaint.setARGB(255, random.nextInt(200)+20, random.nextInt(200)+20, random.nextInt(200)+20);
            drawPoint(canvas, pointPaint);
        }
        for (int index = 0; index < lineCount; index++) {
            linePaint.setARGB(255, random.nextInt(200)+20, random.nextInt(200)+20, random.nextInt(200)+20);
            drawLine(canvas, linePaint);
        }
        canvas.save();// 保存画过的画布
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击View时验证码改变
        switch (event.getAction()) {
            // 手指放下时换验证码
            case MotionEvent.ACTION_DOWN:
                code = ValidationCode.generateCode(codeLength);// 生成验证码
                // Rebuilt here directly because onDraw only builds when the cache is null;
                // generateBitmap recycles the old bitmap first.
                cachedBitmap = generateBitmap();
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    // 计算布局大小
    // EXACTLY时直接使用给定大小；AT_MOST时取默认大小与给定大小中较小者；其他情况使用默认大小
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            default:
                // The default width is twice the code's text width, so 40-pixel text gives 80.
                int desiredWidth = (int) (codeWidth * 2);
                if (mode == MeasureSpec.AT_MOST) {
                    size = Math.min(desiredWidth, size);
                } else {
                    size = desiredWidth;
                }
                break;
        }
        return size;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            default:
                // The default height is the text width divided by 1.5, so a width of 40 gives 26
                // after truncation.
                int desiredHeight = (int) (codeWidth / 1.5f);
                if (mode == MeasureSpec.AT_MOST) {
                    size = Math.min(desiredHeight, size);
                } else {
                    size = desiredHeight;
                }
                break;
        }
        return size;
    }

    /**
     * 检查输入的验证码是否正确
     * @param inputCode
     * @return
     */
    public Boolean checkCode(String inputCode) {
        // The code holds only digits, so ignoring case does not change the result; null input
        // returns false.
        return code.equalsIgnoreCase(inputCode);
    }

    /**
     * 获取验证码
     * @return
     */
    public String getCode(){
        return code;
    }

}
