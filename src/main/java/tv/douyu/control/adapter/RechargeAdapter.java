/*
 * Shows a single-choice grid of RechargeGoodsInfo tiers in which the last entry is a free-amount
 * EditText. selectedPosition is resolved lazily by getSelectedGoods: the first tier whose
 * defaultSelect is "1", otherwise 0. Clicking a tier or focusing the custom box goes through
 * select, which sends MSG_HIDE_GIFT_TIP to the handler and refreshes. Typing an amount changes the
 * custom tier's gold and its selection directly, without that message. Every refresh also
 * recomputes isSingleRarePower.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.RechargeGoodsInfo;
import tv.douyu.view.activity.RechargeActivity;

/**
 * 充值档位宫格: 每档显示鱼翅数、价格和角标, 单选; 最后一档(鱼翅数为"0")是自定义数量输入框。
 * 选中或输入改变时刷新(页面据此重新计算应付金额), 并通知页面收起礼包提示
 */
public class RechargeAdapter extends BaseAdapter {

    private final Context context;
    private final List<RechargeGoodsInfo> goodsList;
    private final Handler handler;
    /**
     * -1 means no tier has been resolved yet. getSelectedGoods fills it in on first use.
     */
    private int selectedPosition = -1;
    /**
     * 只有一个可选档位(除自定义数量外)时为true: 此时档位固定, 页面不再刷新列表
     */
    public boolean isSingleRarePower = false;

    public RechargeAdapter(Context context, List<RechargeGoodsInfo> goodsList, Handler handler) {
        this.context = context;
        this.goodsList = goodsList;
        this.handler = handler;
    }

    /**
     * 页面总是在最后追加一档自定义数量
     */
    private boolean isCustom(int position) {
        // The last index is the custom tier. With an empty list this is -1, which no position
        // matches.
        return position == goodsList.size() - 1;
    }

    /**
     * 当前选中的档位(没有选过时取默认选中的档位, 再没有则取第一档)
     */
    public RechargeGoodsInfo getSelectedGoods() {
        if (goodsList == null || goodsList.isEmpty()) {
            return null;
        }
        // Resolves only while the index is unset or out of range. For example, defaults
        // ["0","1","0"] give 1, and no "1" gives 0. Once set, the choice stays until it falls out
        // of range.
        if (selectedPosition < 0 || selectedPosition >= goodsList.size()) {
            selectedPosition = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                if ("1".equals(goodsList.get(i).getDefaultSelect())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        return goodsList.get(selectedPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // A size of exactly 2 means one fixed tier plus the custom box. The flag is only updated
        // by calls to notifyDataSetChanged.
        isSingleRarePower = goodsList != null && goodsList.size() == 2;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public RechargeGoodsInfo getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void select(int position) {
        // Re-selecting the current tier sends no message and causes no refresh.
        if (selectedPosition != position) {
            selectedPosition = position;
            if (handler != null) {
                handler.sendEmptyMessage(RechargeActivity.MSG_HIDE_GIFT_TIP);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_goods, parent, false);
        }
        final RechargeGoodsInfo goods = getItem(position);
        // Called for its side effect, so the default tier is highlighted on the first bind.
        getSelectedGoods();
        boolean selected = position == selectedPosition;
        View goodsLayout = ViewHolder.get(convertView, R.id.layout_recharge_goods);
        TextView goldText = ViewHolder.get(convertView, R.id.tv_recharge_gold);
        TextView rmbText = ViewHolder.get(convertView, R.id.tv_recharge_rmb);
        TextView tagText = ViewHolder.get(convertView, R.id.tv_recharge_tag);
        final EditText customEdit = ViewHolder.get(convertView, R.id.et_recharge_custom);

        // The background marks whether this cell is the selected tier.
        goodsLayout.setBackgroundColor(selected ? Color.parseColor("#fff1e5") : Color.parseColor("#f5f5f5"));
        if (isCustom(position)) {
            goldText.setVisibility(View.GONE);
            rmbText.setVisibility(View.GONE);
            customEdit.setVisibility(View.VISIBLE);
            // A null tag means this EditText has not been set up. Listeners are attached once, so
            // a recycled cell doesn't stack watchers. Later binds only retag it with the current
            // custom tier, which the listeners read when they fire.
            if (customEdit.getTag() == null) {
                customEdit.setTag(goods);
                customEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        RechargeGoodsInfo custom = (RechargeGoodsInfo) customEdit.getTag();
                        // Empty input is stored as "0". The refresh runs only when the value
                        // really changes. getView never writes the EditText's text, so the refresh
                        // doesn't trigger this watcher again.
                        String gold = TextUtils.isEmpty(s) ? "0" : s.toString();
                        if (!gold.equals(custom.getGold())) {
                            custom.setGold(gold);
                            // Selects the custom tier directly, bypassing select, so typing does
                            // not hide the gift tip. If indexOf returns -1, the next
                            // getSelectedGoods falls back to the default tier.
                            selectedPosition = goodsList.indexOf(custom);
                            notifyDataSetChanged();
                        }
                    }
                });
                customEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus selects the custom tier through select, which does send
                        // the hide message.
                        if (hasFocus) {
                            select(goodsList.indexOf(customEdit.getTag()));
                        }
                    }
                });
            } else {
                customEdit.setTag(goods);
            }
            tagText.setVisibility(View.GONE);
        } else {
            goldText.setVisibility(View.VISIBLE);
            rmbText.setVisibility(View.VISIBLE);
            customEdit.setVisibility(View.GONE);
            goldText.setText(goods.getGold() + "鱼翅");
            rmbText.setText("￥" + goods.getRmb());
            // Badge priority: iconName first, then "热" when isHot is "1", otherwise hidden.
            if (!TextUtils.isEmpty(goods.getIconName())) {
                tagText.setText(goods.getIconName());
                tagText.setVisibility(View.VISIBLE);
            } else if ("1".equals(goods.getIsHot())) {
                tagText.setText("热");
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }
        // The click listener is rebound on every bind with this cell's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        return convertView;
    }
}
