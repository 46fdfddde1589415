/*
 * Implements ActivityComponent. Builder collects an ActivityModule and an I3QComponent, and build
 * refuses to continue if either was never set. The private constructor then runs initialize with
 * the filled builder. Each inject method hands its activity to Dagger's no-op members injector, so
 * the component sets no field on any listed activity. Callers must get a Builder from builder(),
 * set both inputs, call build, and only then call inject.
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
import com.i3q.i3qbike.di.module.ActivityModule;

import dagger.internal.MembersInjectors;

public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Private, so every instance comes from Builder.build, which has already checked that both
     * inputs are present.
     */
    private DaggerActivityComponent(DaggerActivityComponent.Builder builder) {
        this.initialize(builder);
    }

    /**
     * Each call returns a new, empty Builder, and both setters must be called on it before build
     * succeeds.
     */
    public static DaggerActivityComponent.Builder builder() {
        return new DaggerActivityComponent.Builder();
    }

    /**
     * Called once from the constructor with the checked builder. Its body is empty, so
     * construction stores no provider fields on the component.
     */
    private void initialize(final DaggerActivityComponent.Builder builder) {
    }

    @Override
    public void inject(MainActivity activity) {
        // MembersInjectors.noOp() returns an injector with no member bindings, so this call sets
        // none of MainActivity's fields. Every other inject method below follows the same pattern
        // for its own activity type.
        MembersInjectors.<MainActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(MyScanActivity activity) {
        MembersInjectors.<MyScanActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(IndexActivity activity) {
        MembersInjectors.<IndexActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(VFcodeActivity activity) {
        MembersInjectors.<VFcodeActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(FaultReportingActivity activity) {
        MembersInjectors.<FaultReportingActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(MyScheduleActivity activity) {
        MembersInjectors.<MyScheduleActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(SettingActivity activity) {
        MembersInjectors.<SettingActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(MyWalletActivity activity) {
        MembersInjectors.<MyWalletActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(UnlockWaitActivity activity) {
        MembersInjectors.<UnlockWaitActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(WalletDetailsActivity activity) {
        MembersInjectors.<WalletDetailsActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(RechargeActivity activity) {
        MembersInjectors.<RechargeActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(DepositActivity activity) {
        MembersInjectors.<DepositActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(SettlementActivity activity) {
        MembersInjectors.<SettlementActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(TrackPointsActivity activity) {
        MembersInjectors.<TrackPointsActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(UserCenterActivity activity) {
        MembersInjectors.<UserCenterActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(UserGuideActivity activity) {
        MembersInjectors.<UserGuideActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(NickNameActivity activity) {
        MembersInjectors.<NickNameActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(BaseWebViewActivity activity) {
        // The no-op injector works the same way whichever concrete subclass is passed, so no
        // member of that subclass is set here either.
        MembersInjectors.<BaseWebViewActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(AboutActivity activity) {
        MembersInjectors.<AboutActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(SettlementPointActivity activity) {
        MembersInjectors.<SettlementPointActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(ZimaAuthActivity activity) {
        MembersInjectors.<ZimaAuthActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(MyPointActivity activity) {
        MembersInjectors.<MyPointActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(MyPointDetailActivity activity) {
        MembersInjectors.<MyPointDetailActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(InputBikeActivity activity) {
        MembersInjectors.<InputBikeActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(ReturnBikeTipActivity activity) {
        MembersInjectors.<ReturnBikeTipActivity>noOp().injectMembers(activity);
    }

    /**
     * Collects the two required inputs. A setter rejects null immediately with
     * NullPointerException, while build reports any input that was never set with
     * IllegalStateException.
     */
    public static final class Builder {
        /**
         * Stays null until activityModule(...) is called, and build checks for that null.
         */
        private ActivityModule activityModule;

        /**
         * The parent component. It must be set before build, just like the module.
         */
        private I3QComponent i3QComponent;

        private Builder() {
        }

        /**
         * activityModule is checked first, so when both inputs are missing the message names
         * activityModule. The declared return type is the ActivityComponent interface.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (i3QComponent == null) {
                throw new IllegalStateException("i3QComponent must be set");
            }
            return new DaggerActivityComponent(this);
        }

        /**
         * Returns this so that calls chain, e.g.
         * builder().activityModule(m).i3QComponent(c).build(). Calling it twice keeps the last
         * module passed.
         */
        public DaggerActivityComponent.Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        /**
         * Same null rule as activityModule. The component passed here is the one built by
         * DaggerI3QComponent.Builder.
         */
        public DaggerActivityComponent.Builder i3QComponent(I3QComponent i3QComponent) {
            if (i3QComponent == null) {
                throw new NullPointerException("i3QComponent");
            }
            this.i3QComponent = i3QComponent;
            return this;
        }
    }
}
