/*
 * Shows a list of GiftBean items as rows, one per gift, with the gift's name, its description and
 * a logo loaded from the network. A row layout is inflated only when the widget supplies no view
 * to reuse. Its child views are cached in a ViewHolder stored as the row's tag. Tapping a row's
 * copy view passes that gift's card number to the registered OnCopyClickListener, and with none
 * set the tap does nothing.
 */
package com.galveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.bean.GiftBean;
import com.galveren.utils.CommonUtil;
import com.galveren.utils.GlideUtil;

import java.util.List;

/**
 * @desc: 礼包adapter
 */
public class GiftAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's later edits change what the rows show. It may
     * be null.
     */
    private List<GiftBean> mList;
    private OnCopyClickListener mOnCopyClickListener;

    public GiftAdapter(Context context, List<GiftBean> giftList) {
        this.mContext = context;
        mList = giftList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget asks for no row views.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GiftBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a new row inflates the layout and looks up its child views. A reused row takes the
        // ViewHolder saved in its tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, CommonUtil.getLayoutId(mContext, "wqyx_item_gift"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvName.setText(getItem(position).getName()); //gift name
        holder.mTvContent.setText(getItem(position).getTypeDesc()); //gift content
        GlideUtil.displayNetImage(mContext , getItem(position).getPicUrl(), holder.mIvLogo); //gift logo

         //copy
        holder.mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one registered after the rows
                // were drawn still takes effect.
                if (mOnCopyClickListener != null)
                    mOnCopyClickListener.onClick(getItem(position).getCardNo());
            }
        });

        return convertView;
    }

    /**
     * Caches a row's four child views. Ids are resolved by name through CommonUtil, so the row
     * layout must declare iv_logo, tv_title, tv_content and tv_copy.
     */
    public class ViewHolder {

        TextView mTvName;
        ImageView mIvLogo;
        TextView mTvContent;
        TextView mTvCopy;

        public ViewHolder(View view) {
            mIvLogo = view.findViewById(CommonUtil.getId(mContext, "iv_logo"));
            mTvName = view.findViewById(CommonUtil.getId(mContext, "tv_title"));
            mTvContent = view.findViewById(CommonUtil.getId(mContext, "tv_content"));
            mTvCopy = view.findViewById(CommonUtil.getId(mContext, "tv_copy"));
        }
    }

    public void setOnCopyClickListener(OnCopyClickListener onCopyClickListener) {
        mOnCopyClickListener = onCopyClickListener;
    }

    /**
     * Receives the card number of the gift whose copy view was tapped.
     */
    public interface OnCopyClickListener {
        void onClick(String cardNo);
    }
}
