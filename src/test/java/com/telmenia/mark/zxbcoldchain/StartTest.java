/*
 * Checks where SplashActivity leads. On first run it shows a four-page guide whose last page's
 * button opens LoginActivity and stores isFirst as 0. Once isFirst is 0, it goes straight to login
 * and finishes. findPager locates the guide's ViewPager in the view tree.
 */
package com.telmenia.mark.zxbcoldchain;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telmenia.mark.zxbcoldchain.ui.activity.LoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.SplashActivity;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void firstRunShowsGuideAndLastPageOpensLogin() {
        // The application must already have created its API client when a screen starts.
        assertNotNull(CcApplication.api);
        assertEquals(context.getPackageName(), CcApplication.getInstance().getPackageName());
        SplashActivity splash = start(SplashActivity.class);
        ViewPager pager = findPager(splash.getWindow().getDecorView());
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Idling the looper lets the pager lay out page 3 before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Pager children are not ordered by page, so the child whose button is visible is used.
        // The last child is the fallback.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.btn).getVisibility() == View.VISIBLE) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.btn).performClick();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        // The default 1 would be returned if the flag had not been written.
        assertEquals(0, SPUtils.get(context, "isFirst", 1));
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        SPUtils.put(context, "isFirst", 0);
        SplashActivity splash = start(SplashActivity.class);
        Intent next = next(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Depth-first, returning the first ViewPager in pre-order, or null when the tree has none.
     */
    static ViewPager findPager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
