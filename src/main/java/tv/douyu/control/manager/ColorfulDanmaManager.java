/*
 * Drives the color picker for danmaku input as the ColorButtonGroup's listener. Each pick updates
 * the color button state and saves the position to shared preferences. It then sets the tip text
 * and input colors for one of three cases: no color (position -1), a promoted color, or a priced
 * color whose price comes from ColorfulDanmaPriceManager. restoreSelection replays a saved pick
 * through the same path, and the tip shows the user's danmu card count whenever it is above zero.
 */
package tv.douyu.control.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.view.ColorButton;
import tv.douyu.view.view.ColorButtonGroup;

public class ColorfulDanmaManager implements ColorButtonGroup.OnCheckChangedListener {

    /**
     * Selects the style in applyInputStyle: 0, 1 and 2 each have a style, and other values leave
     * the input unchanged.
     */
    private int mode;
    // -1 表示未选择颜色
    private int selectedPos = -1;
    private boolean isModeZero;

    /**
     * Set on every pick but cleared again on the priced path, so it stays true only for no color
     * or a promoted color.
     */
    private boolean colorSelected = false;

    private ColorButtonGroup colorGroup;
    private TextView tipView;
    private EditText inputView;
    private ColorButton colorButton;

    public ColorfulDanmaManager(int mode, ColorButtonGroup colorGroup, TextView colorTip, EditText inputView, ColorButton colorButton) {
        this.colorGroup = colorGroup;

        this.tipView = colorTip;
        this.inputView = inputView;
        this.isModeZero = mode == 0;
        this.mode = mode;

        this.colorButton = colorButton;

        // The tip starts with the card count when the user holds any cards.
        showCardCount();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public boolean isColorSelected()
    {
        return colorSelected;
    }

    @Override
    public void onCheckChanged(int pos, boolean promotion, boolean free) {
        this.selectedPos = pos;
        this.colorSelected = true;
        // Button state 3 for no color, 4 for any color.
        this.colorButton.setState(pos == -1 ? 3 : 4);

        // 保存
        saveSelectedPos();

        if (pos == -1) {
            if(free)
            {
                this.tipView.setText(Util.getString(R.string.danma_all_free));
                this.tipView.setTextColor(Util.getColor(R.color.red_danma));
            }
            else
            {
                this.tipView.setText(R.string.default_danma);
                this.tipView.setTextColor(Util.getColor(R.color.text_color_grey));
            }

             // With no color the input falls back to the mode's plain style, and none of the color
             // handling below runs.
             applyInputStyle();
            return;
        } else {
            // Positions 0 to 5 map to the six danmaku colors; text and hint share the color.
            int colorId = getColorRes(pos);
            this.inputView.setTextColor(Util.getColor(colorId));
            this.inputView.setHintTextColor(Util.getColor(colorId));
        }

        if (promotion) {
            this.inputView.setHint(R.string.input_colorful_danma);
            // free switches the tip between the all-free and the part-free wording.
            if(free)
            {
                this.tipView.setText(Util.getString(R.string.danma_all_free));
            }
            else
            {
                this.tipView.setText(Util.getString(R.string.danma_part_free));
            }
            this.tipView.setTextColor(Util.getColor(R.color.red_danma));
        } else {

            colorSelected = false;

            // 没有优惠时需要展示价格
            ColorfulDanmaPriceManager mManager = ColorfulDanmaPriceManager.getInstance();
            // May be empty on first use; getPrice then starts a background fetch, so a later pick
            // can see a price.
            String price = mManager.getPrice();
            if (!TextUtils.isEmpty(price)) {
                this.inputView.setHint(R.string.input_colorful_danma);
                this.tipView.setText(String.format(Util.getString(R.string.colorful_danma_tip), price));
                // Runs after the price tip, so a positive card count replaces the price text.
                showCardCount();
                this.tipView.setTextColor(Util.getColor(R.color.text_color_grey));
            }
            else {
                // Without a price the pick is undone in the group and here, but the position saved
                // above stays as the tapped one until the next save.
                this.colorGroup.setCurSelectedPos(-1);
                this.selectedPos = -1;
                ToastUtils.show(R.string.color_in_preparation);
                this.tipView.setText(Util.getString(R.string.default_danma));
                this.tipView.setTextColor(Util.getColor(R.color.text_color_grey));
            }

        }
    }

    private int getColorRes(int pos) {
        switch (pos) {
            case 0:
                return R.color.red_danma;
            case 1:
                return R.color.blue_danma;
            case 2:
                return R.color.green_danma;
            case 3:
                return R.color.yello_danma;
            case 4:
                return R.color.purple_danma;
            case 5:
                return R.color.pink_danma;
            default:
                // Any other position, including -1, yields white.
                return R.color.white;
        }
    }

    public void applyInputStyle() {
        if (isModeZero) {

        }
        switch (mode) {
            case 0:
                this.inputView.setTextColor(Util.getColor(R.color.text_color_black));
                this.inputView.setHint(R.string.input_danma_hint);
                this.inputView.setHintTextColor( Util.getColor(R.color.port_dm_et_hint_color));
                break;
            case 1:
                this.inputView.setHint( "输入发送弹幕...");
                this.inputView.setHintTextColor( Util.getColor(R.color.grey_text));
                this.inputView.setBackgroundColor( Util.getColor(R.color.white));
                this.inputView.setTextColor( Util.getColor(R.color.text_color_black));
                break;
            case 2:
                this.inputView.setTextColor( Util.getColor(R.color.white));
                this.inputView.setHint( R.string.input_danma_hint);
                this.inputView.setHintTextColor( Color.parseColor("#dddddd"));
                break;
            default:
                break;
        }
    }

    private void showCardCount() {
        UserInfoManger mUserInfoManager = UserInfoManger.getInstance();
        // getDanmuCard must be a numeric string, since parseInt throws otherwise; at zero the tip
        // is left as is, and with 3 cards it reads the card label followed by (3).
        if (Integer.parseInt(mUserInfoManager.getDanmuCard()) > 0) {
            this.tipView.setText( (Util.getString(R.string.danmu_card) + "(" + Integer.parseInt(mUserInfoManager.getDanmuCard()) + ")"));
        }
    }

    /**
     * 彩弹卡数量变化后刷新卡数提示
     */
    public void refreshCard() {
        showCardCount();
    }

    public void restoreSelection() {
        if (colorGroup != null) {
            selectedPos = loadSelectedPos();
            // Reapplies the saved position with the group's promotion flag for it: free when the
            // position is among the group's free colors.
            onCheckChanged(selectedPos, selectedPos >= 0 && selectedPos < colorGroup.freeColorCount, colorGroup.isAllFree());
            colorGroup.setCurSelectedPos(selectedPos);
        }
    }

    private void saveSelectedPos() {
        ShardPreUtils.getInstance().putDefaultInt("cur_colorful_danma_pos", selectedPos);
    }

    private int loadSelectedPos() {
        return ShardPreUtils.getInstance().getDefaultInt("cur_colorful_danma_pos");
    }
}
