/*
 * Lists payment methods, each as an ItemData whose key names the method and whose value is the
 * label shown. The key picks the icon. The row whose key equals the type given to setPayType shows
 * the select mark. setPayType only stores the type, so rows change on their next bind.
 */
package com.quadalin.library.adapter;

import static com.quadalin.library.CurriculumConstants.ALIPAY_PAY;
import static com.quadalin.library.CurriculumConstants.OTHER_PAY;
import static com.quadalin.library.CurriculumConstants.WEIXIN_PAY;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syrovio.library.model.ItemData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;

public class SlidePayInfoListAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {

    public SlidePayInfoListAdapter() {
        super(R.layout.item_pay_way);
    }

    /**
     * Null or empty means no row is marked.
     */
    private String selectType;

    public void setPayType(String payType) {
        this.selectType = payType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemData item) {
        helper.setText(R.id.tv_pay_way, item.getValue());

        ImageView img_select = helper.getView(R.id.img_select);
        ImageView img_pay_way = helper.getView(R.id.img_pay_way);
        // A key other than the three pay constants leaves the icon image unchanged.
        if (item.getKey().equals(ALIPAY_PAY)) {
            img_pay_way.setImageResource(R.drawable.icon_aliyun);
        } else if (item.getKey().equals(WEIXIN_PAY)) {
            img_pay_way.setImageResource(R.drawable.icon_weixin_pay);
        } else if (item.getKey().equals(OTHER_PAY)) {
            img_pay_way.setImageResource(R.drawable.icon_payment_behalf);
        }

        // Each branch sets the mark's visibility, so a recycled row never keeps the mark from its
        // earlier item.
        if (!TextUtils.isEmpty(selectType)) {
            if (selectType.equals(item.getKey())) {
                img_select.setVisibility(View.VISIBLE);
            } else {
                img_select.setVisibility(View.GONE);
            }
        } else {
            img_select.setVisibility(View.GONE);
        }
    }
}
