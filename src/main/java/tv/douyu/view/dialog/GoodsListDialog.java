/*
 * Presents a goods list as a bottom sheet that is three fifths of the screen height and the full
 * screen width, with a window animation and cancel on touch outside. The category given to
 * setCategory is passed to the list layout each time show runs, so the list loads again on every
 * display.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.GoodsListLayout;

/**
 * 商品列表
 */

public class GoodsListDialog extends Dialog {

    private String category;   // 商品类型
    private GoodsListLayout goodsLayout;

    public GoodsListDialog(Context context) {
        super(context);
        initView(context);
    }

    public GoodsListDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected GoodsListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context){
        goodsLayout = new GoodsListLayout(context);
        // Integer math truncates; for example, a 1920 px tall screen gives 1920 * 3 / 5 = 1152 px.
        int height = DisPlayUtil.getScreenHeight(context) * 3 / 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        goodsLayout.setLayoutParams(layoutParams);
        setContentView(goodsLayout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.setting_birthday_dialog_anim);
        WindowManager.LayoutParams mParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        //设置对话框大小
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // The window height uses the same value as the layout height, so the sheet and its content
        // have the same size; the width fills the screen.
        mParams.height = height;
        mParams.width = DisPlayUtil.getScreenWidth(context);
        window.setAttributes(mParams);
    }

    @Override
    public void show() {
        super.show();
        // Goods load after super.show so the layout is attached first; category is still null here
        // if setCategory was not called before show.
        goodsLayout.loadGoods(category,true);
    }

    public void setCategory(String category){
        this.category = category;
    }
}
