/*
 * Binds one splash page in a banner: each page shows its image resource. Only the page whose
 * position is 3 shows a button, which opens the login screen, stores isFirst as 0 and finishes the
 * splash activity.
 */
package com.telmenia.mark.zxbcoldchain.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.SplashBean;
import com.telmenia.mark.zxbcoldchain.ui.activity.LoginActivity;

public class SplashHolderView extends Holder<SplashBean> {
    ImageView cover;
    ImageView btn;
    Activity context;

    public SplashHolderView(View itemView, Activity context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        cover = itemView.findViewById(R.id.cover);
        btn = itemView.findViewById(R.id.btn);
    }

    @Override
    public void updateUI(SplashBean data) {
        // Every other page hides the button, so the button is set for each page bound, not only
        // when it appears.
        if (data.getPostion() == 3) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.startActivity(context, LoginActivity.class);
                    SPUtils.put(context, "isFirst", 0);
                    context.finish();
                }
            });
        } else {
            btn.setVisibility(View.GONE);
        }
        cover.setImageResource(data.getRes());
    }
}
