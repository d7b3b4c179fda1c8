/*
 * Shows users who can be invited to answer, with avatar, name, description, an authentication
 * badge and an invite button that is selected when already invited. Taps are forwarded by position
 * to two optional listeners set through the setters: the invite listener only for users whose
 * invited flag is "0", and the item listener for any row. The adapter itself never changes the
 * invited flag, so the caller must update the data and notify the adapter for the button to
 * change.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.entity.QAUserInfo;

import java.util.ArrayList;

public class QAInviteAnswerAdapter extends BaseAdapter {
    private ArrayList<QAUserInfo> dtos;
    private Activity context;
    public QAInviteAnswerAdapter(Activity context, Object dtos) {
        // The untyped argument is cast to an ArrayList of users; any other type fails here with
        // ClassCastException.
        this.dtos = (ArrayList<QAUserInfo>) dtos;
        this.context = context;
    }
    @Override
    public int getCount() {
        return dtos.size();
    }

    @Override
    public QAUserInfo getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView photo;
        public TextView username;
        public TextView time;
        public ImageView invite_btn ;
        public ImageView isauthor;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) { holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_invite_answer_item, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.invite_btn =(ImageView) convertView.findViewById(R.id.invite_btn);
            holder.isauthor =(ImageView) convertView.findViewById(R.id.isauthor);
            holder.username =(TextView) convertView.findViewById(R.id.username);
            holder.time =(TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder); } else { holder = (ViewHolder) convertView.getTag(); }
        final QAUserInfo info = getItem(position);
        GildeImageLoader.loadUserImage(context, holder.photo, info.getUserIcon());
        holder.username.setText(info.getUserName());
        holder.time.setText(info.getUserDescription());
        // equals is called on the returned values, so a null authentication or invited flag throws
        // NullPointerException while binding.
        holder.isauthor.setVisibility(info.getIs_authentication().equals("1") ?View.VISIBLE:View.GONE);
        holder.invite_btn.setSelected(info.getInvited().equals("1")?true:false);
        holder.invite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a flag of exactly "0" reaches the listener; "1" or any other value, or no
                // listener set, makes the tap do nothing.
                if (info.getInvited().equals("0")&&inviteListener != null) {
                    inviteListener.setOnInviteListener(position);
                } } });
    convertView.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           if (itemClick != null) {
             itemClick.setOnItemClickListener( v,position);
           }
       }
    });
        return convertView; }
    public interface InviteListener{
        public void setOnInviteListener(int positon);
    }
    /**
     * Null until setOnInviteListener is called, so invite taps are ignored until then.
     */
    public InviteListener inviteListener;
    public interface ItemClick{
        void setOnItemClickListener(View v,int positon);
    }
    /**
     * Null until setOnItemClickListener is called, so row taps are ignored until then.
     */
    public ItemClick itemClick;
    public void setOnInviteListener(InviteListener inviteListener){
          this.inviteListener = inviteListener;
    }
    public void setOnItemClickListener(ItemClick longClick){
        this.itemClick = longClick;
    }
}
