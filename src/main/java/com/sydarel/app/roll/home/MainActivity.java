/*
 * Runs the main drawer screen: a toolbar with a tinted drawer toggle, a NavigationView whose item
 * choices swap one fragment into the container, and a header whose avatar and nickname open user
 * settings. selectedNavId and currentFragment record what is showing, and both the back key and
 * the title logic read them. onCreate shows the home fragment, fetches the academy name through a
 * callback, checks login, and removes the statistics item for a user whose role id is not 2.
 * onNewIntent repeats the login and menu steps and can select an item named by an argsFlag extra.
 */
package com.sydarel.app.roll.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.home.fragment.StatisticsContainerFragment;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.user.account.ChangedActivity;
import com.sydarel.app.roll.user.settings.FeedbackActivity;
import com.sydarel.app.roll.user.settings.UserSettingsActivity;
import com.sydarel.app.roll.widget.dialog.DialogFactory;
import com.sydarel.library.http.core.ResponseHandler;

/**
 *  Description     :主页面
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /** 当前nav id */
    private int selectedNavId;
    private NavigationView navigationView;
    /** 当前Fragment */
    private Fragment currentFragment;
    /** 头像 */
    private SimpleDraweeView avatarView;

    /**
     * 跳转到{@link MainActivity}
     * @param activity 起始activity
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * 跳转到{@link MainActivity}， 带标识符
     * @param activity 起始activity
     * @param argsFlag 标识符
     */
    public static void startWithFlag(Activity activity, int argsFlag){
        Intent intent = new Intent(activity, MainActivity.class);
        // Only onNewIntent reads this extra, and onCreate ignores it. Only
        // Constants.FLAG_HOME_ATTENDANCE changes the selection.
        intent.putExtra("argsFlag", argsFlag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // custom sign icon
        DrawerArrowDrawable drawerArrowDrawable = new DrawerArrowDrawable(this);
        // The toggle gets its own DrawerArrowDrawable so the icon can be tinted with the primary
        // color.
        int signIconColor = getResources().getColor(R.color.colorPrimary);
        drawerArrowDrawable.setColor(signIconColor);
        toggle.setDrawerArrowDrawable(drawerArrowDrawable);
        drawer.setDrawerListener(toggle);
        // syncState runs after the listener is attached and matches the arrow icon to the drawer's
        // current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // This id is set before loadAcademyName because that method's callbacks change the title
        // only while the home item is selected.
        selectedNavId = R.id.nav_all;
        currentFragment = NavFragmentFactory.create(R.id.nav_all);
        // selectHomeMenuItem below commits another replace for menu item 0, and that second
        // fragment and its title are what end up showing.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();

        loadAcademyName();
        // 设置默认选中状态
        selectHomeMenuItem();

        // 处理nav_header_main 控件事件
        View headerView = navigationView.getHeaderView(0);
        // 头像
        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.avatar);
        // Each header view is null-checked, and a missing one is skipped. Both views share
        // onClick, which opens user settings.
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
            updateAvatar();
        }
        // 昵称
        TextView nicknameView = (TextView) headerView.findViewById(R.id.nickname);
        if (nicknameView != null) {
            nicknameView.setOnClickListener(this);
            // With no user or an empty nickname, the layout's own text stays.
            if (App.user != null && !TextUtils.isEmpty(App.user.getNickname())) {
                nicknameView.setText(App.user.getNickname());
            }
        }
        // 检查用户登录状态
        App.checkLogin(this);
        // 更新menu
        updateMenuForRole();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the avatar every time the screen becomes visible, so a changed App.user avatar
        // shows on return from another screen.
        updateAvatar();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and only closes.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // On the statistics page with a student selected, back calls showStatistics(null) and
            // returns, so that press does not count toward exiting.
            if (R.id.nav_statistics == selectedNavId && currentFragment instanceof StatisticsContainerFragment) {
                StatisticsContainerFragment f = (StatisticsContainerFragment) currentFragment;
                if (f.isStudentSelected()) {
                    f.showStatistics(null);
                    return;
                }
            }
            // 800 毫秒内连按两次返回键才退出
            long curTime = System.currentTimeMillis();
            // Exiting needs two presses less than 800 ms apart. A press at 1000 stores 1000; a
            // press at 1500 gives 500 < 800 and exits. A press at 2000 after 1000 gives 1000,
            // which only stores the new time. The first press ever is compared with 0 and never
            // exits.
            if (curTime - lastBackPressTime < 800)
                super.onBackPressed();
            lastBackPressTime = curTime;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 检查用户登录状态
        App.checkLogin(this);
        // 更新menu
        updateMenuForRole();
        // 处理选择
        int flag = intent.getIntExtra("argsFlag", Constants.FLAG_DEFAULT);
        // Any other flag leaves the selection unchanged, including FLAG_DEFAULT, which is used
        // when the extra is missing.
        switch (flag){
            case Constants.FLAG_HOME_ATTENDANCE:
                selectFourthMenuItem();
                break;
            default:
                break;
        }
    }

    /** 上次按返回键的时间 */
    private long lastBackPressTime = 0;

    private void selectMenuItem(MenuItem item) {
        int id = item.getItemId();
        // Each selection builds a new fragment, and the replace transaction removes the one that
        // was showing.
        currentFragment = NavFragmentFactory.create(id);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
        // The home item shows App.academyName once it is loaded, or a fixed default title if it is
        // empty; every other item uses its menu title.
        if (R.id.nav_all == id && !TextUtils.isEmpty(App.academyName)) {
            setTitle(App.academyName);
        } else if (R.id.nav_all == id && TextUtils.isEmpty(App.academyName)) {
            setTitle("花名策点名");
        } else {
            setTitle(item.getTitle());
        }
    }

    private void loadAcademyName() {
        if (App.user != null) {
            String academyId = App.user.getAcademy().getId();
            // Both callbacks change the title only while selectedNavId is the home item, so a
            // reply cannot overwrite another page's title.
            ApiClient.getCustomTitle(academyId, new ResponseHandler.ResultListener(){

                @Override
                public void onSuccess(Object result) {
                    showAcademyName((String) result);
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (selectedNavId == R.id.nav_all) {
                        setTitle("花名策点名");
                    }
                }

                public void showAcademyName(String result) {
                    // The name is cached even when home is not showing, so selectMenuItem can use
                    // it later. An empty result gives the default title.
                    App.academyName = result;
                    if (selectedNavId == R.id.nav_all) {
                        if (!TextUtils.isEmpty(result)) {
                            setTitle(result);
                        } else {
                            setTitle("花名策点名");
                        }
                    }
                }
            });
        }
    }

    private void updateAvatar() {
        if (App.user != null && avatarView != null) {
            String photo = App.user.getAvatar();
            avatarView.setImageURI(photo);
        }
    }

    private void showSignOutDialog() {
        DialogFactory.createLogoutDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // checkLogin runs after logout, so it sees the signed-out state.
                App.logout();
                App.checkLogin(MainActivity.this);
            }
        }).show();
    }

    /** 根据角色更新菜单 */
    private void updateMenuForRole() {
        // Nothing is removed while no user is logged in. onNewIntent calls this again.
        if (App.user != null && App.user.getRole().getId() != 2) {
            // 角色编号不为 2 时移除统计菜单
            navigationView.getMenu().removeItem(R.id.nav_statistics);
        }
    }

    /** 默认选中第一个menuItem */
    public void selectHomeMenuItem() {
        MenuItem menuItem = navigationView.getMenu().getItem(0);
        // The item is checked before selectMenuItem builds its fragment and sets the title;
        // selectedNavId is not changed here.
        menuItem.setChecked(true);
        selectMenuItem(menuItem);
    }

    /** 选中 index 为 4 的 menuItem */
    private void selectFourthMenuItem() {
        // Index 4 is zero-based and counts items in the menu as it is now, after updateMenuForRole
        // may have removed the statistics item.
        MenuItem menuItem = navigationView.getMenu().getItem(4);
        menuItem.setChecked(true);
        selectMenuItem(menuItem);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int groupId = item.getGroupId();
        int id = item.getItemId();
        // Every chosen id is stored, including settings entries that only open other screens.
        // After such a choice, neither the title callbacks nor the back handling treat the page as
        // home or statistics.
        selectedNavId = id;
        // Settings-group items open another screen or the logout dialog and keep the current
        // fragment; every other item swaps the fragment.
        if (R.id.group_settings == groupId) {
            if (R.id.nav_changed == id) {
                ChangedActivity.start(this);
            } else if (R.id.nav_sign_out == id) {
                showSignOutDialog();
            } else if (R.id.nav_feedback == id) {
                FeedbackActivity.start(this);
            }
        } else {
            selectMenuItem(item);
        }
        // The drawer closes after either branch.
        closeDrawer();
        return true;
    }

    private void closeDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onClick(View v) {
        // nav_header_main 点击事件处理
        closeDrawer();
        // The avatar and nickname share this handler, so either one closes the drawer and opens
        // user settings.
        UserSettingsActivity.start(this);
    }
}
