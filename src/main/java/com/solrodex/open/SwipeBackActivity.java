package com.solrodex.open;

import android.app.Activity;
import android.view.MotionEvent;

import com.solrodex.R;

/**
 * 向右滑动关闭的 Activity（注册、找回密码页面的基类）
 */
public class SwipeBackActivity extends Activity {
    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                if (dx > getWindow().getDecorView().getWidth() / 3 && dx > dy * 2) {
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
