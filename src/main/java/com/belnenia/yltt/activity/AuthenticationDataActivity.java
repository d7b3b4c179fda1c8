/*
 * Screen that shows the current user's uploaded verification photos in two grids, one for work
 * images and one for ID card images. A single Retrofit call fetches both comma-separated path
 * lists. On status 1, each list becomes a MyAdapter, and the returned authentication flag is
 * written to the current user and persisted through DbService. Each grid cell loads a thumbnail
 * and opens the whole list in OriImageActivity at the tapped position.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import retrofit.client.Response;

public class AuthenticationDataActivity extends BaseActivity {

    private TextView head_layout_tv;
    private GridView gridView;
    private GridView gridView2;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticat);
        userId = getCurrentUser().getId();
        initView();
        getPic();
    }

    private void getPic() {
        // The progress dialog stays up until the callback runs; both branches close it.
        showDialog();
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getAuthenticationImg(RetrofitUtils.getPublicParams(), userId, new RetrofitUtils.ActivityCallback<Data>(AuthenticationDataActivity.this) {
            public void success(Data data, Response response) {
                Logger.i("getAuthenticationImg", data);
                // Any status other than 1 shows a generic network failure toast and leaves both
                // grids empty.
                if (1 == data.status) {
                    closeDialog();
                    // Both fields are comma-separated relative paths. For example, "a.jpg,b.jpg"
                    // gives two cells, and an empty string gives no cell.
                    MyAdapter adapter = new MyAdapter(data.resinfo.workImgs.split(","));
                    gridView.setAdapter(adapter);
                    MyAdapter adapter2 = new MyAdapter(data.resinfo.idcardImgs.split(","));
                    gridView2.setAdapter(adapter2);
                    UserInfo user = MyApplication.getCurrentUser();
                    user.setIs_authentication(data.resinfo.isAuthentication);
                    // Keeps the locally stored user's authentication flag in step with the
                    // server's value.
                    DbService.getInstance().updateUserDto(user);
                } else {
                    closeDialog();
                    showToast("网络失败，请稍后再试");
                }

            }

        });
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        gridView2 = (GridView) findViewById(R.id.gridView2);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("查看认证资料");

    }


    /**
     * Gson model of the reply; each field maps from the JSON key named in its SerializedName.
     */
    public static class Data {

        @SerializedName("status")
        public int status;
        @SerializedName("errcode")
        public String errcode;
        @SerializedName("errmsg")
        public String errmsg;
        @SerializedName("resinfo")
        public ResinfoBean resinfo;

        public static class ResinfoBean {

            @SerializedName("work_imgs")
            public String workImgs;
            @SerializedName("idcard_imgs")
            public String idcardImgs;
            @SerializedName("is_authentication")
            public int isAuthentication;
        }
    }


    private class MyAdapter extends BaseAdapter {
        /**
         * Holds full URLs, with the base path already prepended, in the order of the input.
         */
        private final ArrayList<String> imgs = new ArrayList<>();

        public MyAdapter(String[] imgs) {
            for (int i = 0; i < imgs.length; i++) {
                // Segments such as the middle one in "a.jpg,,b.jpg" are also dropped, so positions
                // count only the non-empty paths.
                if (imgs[i].isEmpty()) {
                    continue;
                }
                this.imgs.add(AppConfig.getPicBasePath() + imgs[i]);
            }
        }

        @Override
        public int getCount() {
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AuthenticationDataActivity.this, R.layout.item_imag, null);
            }
            // The delete marker in the shared item layout is hidden here, since this grid only
            // displays images.
            convertView.findViewById(R.id.cha).setVisibility(View.GONE);
            ImageView view = (ImageView) convertView.findViewById(R.id.iv);
            // Appends an image-processing query to request a reduced thumbnail; the viewer
            // receives the URL without it.
            Glide.with(AuthenticationDataActivity.this).load(imgs.get(position) + "?imageMogr2/thumbnail/!30p").placeholder(R.drawable.default_user_register_icon).into(view);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AuthenticationDataActivity.this, OriImageActivity.class);
                    // Passing the whole list plus the tapped position lets the viewer page through
                    // every image in this grid.
                    intent.putStringArrayListExtra("url", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
