/*
 * Declares the per-screen Dagger component. It depends on I3QComponent, so app-wide provisions
 * such as application() can reach it, and it takes ActivityModule for the current
 * AppCompatActivity. Each listed activity gets its own inject overload. An activity builds the
 * component with both the module and the parent component, then calls inject with itself. Dagger
 * picks the overload by the static type of the argument, so a screen with no overload here cannot
 * be injected through this component.
 */
package com.i3q.i3qbike.di.component;

import com.i3q.i3qbike.activity.AboutActivity;
import com.i3q.i3qbike.activity.BaseWebViewActivity;
import com.i3q.i3qbike.activity.DepositActivity;
import com.i3q.i3qbike.activity.FaultReportingActivity;
import com.i3q.i3qbike.activity.IndexActivity;
import com.i3q.i3qbike.activity.InputBikeActivity;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.MyPointActivity;
import com.i3q.i3qbike.activity.MyPointDetailActivity;
import com.i3q.i3qbike.activity.MyScanActivity;
import com.i3q.i3qbike.activity.MyScheduleActivity;
import com.i3q.i3qbike.activity.MyWalletActivity;
import com.i3q.i3qbike.activity.NickNameActivity;
import com.i3q.i3qbike.activity.RechargeActivity;
import com.i3q.i3qbike.activity.ReturnBikeTipActivity;
import com.i3q.i3qbike.activity.SettingActivity;
import com.i3q.i3qbike.activity.SettlementActivity;
import com.i3q.i3qbike.activity.SettlementPointActivity;
import com.i3q.i3qbike.activity.TrackPointsActivity;
import com.i3q.i3qbike.activity.UnlockWaitActivity;
import com.i3q.i3qbike.activity.UserCenterActivity;
import com.i3q.i3qbike.activity.UserGuideActivity;
import com.i3q.i3qbike.activity.VFcodeActivity;
import com.i3q.i3qbike.activity.WalletDetailsActivity;
import com.i3q.i3qbike.activity.ZimaAuthActivity;
import com.i3q.i3qbike.di.PerActivity;
import com.i3q.i3qbike.di.module.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = I3QComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Adding a screen that needs injection means adding an overload here and its matching
     * implementation in DaggerActivityComponent.
     */
    void inject(MainActivity activity);

    void inject(MyScanActivity activity);

    void inject(IndexActivity activity);

    void inject(VFcodeActivity activity);

    void inject(FaultReportingActivity activity);

    void inject(MyScheduleActivity activity);

    void inject(SettingActivity activity);

    void inject(MyWalletActivity activity);

    void inject(UnlockWaitActivity activity);

    void inject(WalletDetailsActivity activity);

    void inject(RechargeActivity activity);

    void inject(DepositActivity activity);

    void inject(SettlementActivity activity);

    void inject(TrackPointsActivity activity);

    void inject(UserCenterActivity activity);

    void inject(UserGuideActivity activity);

    void inject(NickNameActivity activity);

    /**
     * A subclass passed through a BaseWebViewActivity-typed reference lands here and gets only the
     * members that BaseWebViewActivity and its supertypes declare.
     */
    void inject(BaseWebViewActivity activity);

    void inject(AboutActivity activity);

    void inject(SettlementPointActivity activity);

    void inject(ZimaAuthActivity activity);

    void inject(MyPointActivity activity);

    void inject(MyPointDetailActivity activity);

    void inject(InputBikeActivity activity);

    void inject(ReturnBikeTipActivity activity);
}
