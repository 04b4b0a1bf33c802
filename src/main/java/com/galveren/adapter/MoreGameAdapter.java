/*
 * Lists downloadable games, each a TaskInfo, one per row. A row shows the game's logo, name, type,
 * size, download count and introduction, plus a button whose text follows the task's download
 * state. For each row, getView asks TaskStatus for the state and TasksManager for the bytes done
 * and the total, then turns the bytes into a percentage. The state chooses the button text.
 * Tapping the button passes the row's TaskInfo to the registered OnDownloadClick, whatever the
 * state is. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.galveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.downloader.TaskInfo;
import com.galveren.downloader.TaskStatus;
import com.galveren.downloader.TasksManager;
import com.galveren.utils.CommonUtil;
import com.galveren.utils.GlideUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * @desc: 更多游戏的adapter
 */
public class MoreGameAdapter extends BaseAdapter{

    private Context mContext;
    private List<TaskInfo> mList;
    /**
     * Holds the holder of the row currently being bound. Every getView call overwrites it, so it
     * only refers to a definite row during that call.
     */
    private ViewHolder mHolder;
    private OnDownloadClick mOnDownloadClick;

    public MoreGameAdapter(Context context , List<TaskInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a new row inflates the layout and finds its children. A reused row takes its holder
        // from the tag.
        if (convertView == null){
            convertView = View.inflate(mContext , CommonUtil.getLayoutId(mContext , "wqyx_item_more_game") , null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        
        //游戏logo
        GlideUtil.displayNetImage(mContext , getItem(position).getPicUrl() ,  mHolder.iv_logo);
        mHolder.tv_name.setText(getItem(position).getGameName());
        mHolder.tv_game_type.setText(getItem(position).getType());
        mHolder.tv_game_size.setText(getItem(position).getGameSize());
        mHolder.tv_game_downloads.setText(getItem(position).getUploadNum());
        mHolder.tv_game_introduce.setText(getItem(position).getGameIntro());
        
        // A new listener is set on every bind, so a reused row's button hands over the TaskInfo at
        // its current position.
        mHolder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDownloadClick != null){
                    mOnDownloadClick.download(getItem(position));
                }
            }
        });

        // State and byte counts are read fresh on every bind, so the button text changes only when
        // the row is drawn again.
        int status = TaskStatus.getTaskStatus(mContext , getItem(position));
        long soFar = TasksManager.getSoFar(getItem(position));
        long total = TasksManager.getTotal(getItem(position));

        // The result stays 0 while the total is zero, so a task that has not started shows 0.0%.
        double result = 0;
        if (total != 0){
            //下载百分比，保留两位小数
            result = new BigDecimal((double)soFar / (double)total * 100).setScale(2 , BigDecimal.ROUND_HALF_UP).doubleValue();
            Math.round(result);
        }

        //根据下载状态设置按钮文字
        switch (status){
            case TaskStatus.PENDING:
                mHolder.btn_download.setText("等待");
                break;
            case TaskStatus.PROGRESS:
                mHolder.btn_download.setText(result + "%");
                break;
            case TaskStatus.PAUSE:
                mHolder.btn_download.setText("继续");
                break;
            case TaskStatus.INSTALL:
                mHolder.btn_download.setText("安装");
                break;
            case TaskStatus.OPEN:
                mHolder.btn_download.setText("进入");
                break;
            case TaskStatus.DOWNLOAD:
                mHolder.btn_download.setText("下载");
                break;
            default:
                mHolder.btn_download.setText("继续");
                break;
        }

        return convertView;
    }

    /**
     * Caches a row's seven child views, each found by name through CommonUtil. The row layout must
     * declare every one of these ids.
     */
    public class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
        TextView tv_game_type;
        TextView tv_game_size;
        TextView tv_game_downloads;
        Button btn_download;
        TextView tv_game_introduce;

        public ViewHolder(View view) {
            iv_logo = view.findViewById(CommonUtil.getId(mContext, "iv_logo"));
            tv_name = view.findViewById(CommonUtil.getId(mContext, "tv_name"));
            tv_game_type = view.findViewById(CommonUtil.getId(mContext, "tv_game_type"));
            tv_game_size = view.findViewById(CommonUtil.getId(mContext, "tv_game_size"));
            tv_game_downloads = view.findViewById(CommonUtil.getId(mContext, "tv_game_downloads"));
            btn_download = view.findViewById(CommonUtil.getId(mContext, "btn_download"));
            tv_game_introduce = view.findViewById(CommonUtil.getId(mContext, "tv_game_introduce"));

        }

    }

    public void setOnDownloadClick(OnDownloadClick onDownloadClickListener){
        mOnDownloadClick = onDownloadClickListener;
    }

    /**
     * Receives the TaskInfo of the row whose download button was tapped.
     */
    public interface OnDownloadClick{
        void download(TaskInfo taskInfo);
    }
}
