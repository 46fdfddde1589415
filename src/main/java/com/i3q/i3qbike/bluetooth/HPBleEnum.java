/*
 * Gathers one enum per lock command, each listing the outcomes that command can end in. The
 * listener interfaces in this package each take one of these values together with a map of the
 * response's fields, so a caller learns both what happened and what the lock sent back.
 */
package com.i3q.i3qbike.bluetooth;

/**
 * 蓝牙锁各指令的结果状态
 */
public class HPBleEnum {

    //握手
    public enum HPBleHandshakeState {
        HPBleHandshakeStateBlePoweredOff,
        HPBleHandshakeStateHasNotResponse,
        HPBleHandshakeStateNoDeviceId,
        HPBleHandshakeStatePhoneNumberError,
        HPBleHandshakeStateNoMac,
        HPBleHandshakeStateLockBreakdown,
        HPBleHandshakeStateBatteryVoltageLow,
        HPBleHandshakeStateReturnSuccess,
        HPBleHandshakeStateReturnFail,
        HPBleHandshakeStateHasBorrowed,
        HPBleHandshakeStateHasReturnCannotUnlock,
        HPBleHandshakeStateNotCurrentUserBle
    }

    //开锁
    public enum HPBleUnlockState {
        HPBleUnlockStateBlePoweredOff,
        HPBleUnlockStateBleDisconnect,
        HPBleUnlockStateHasNotResponse,
        HPBleUnlockStateSuccess,
        HPBleUnlockStateFail,
        HPBleUnlockStateBikeNumberError,
        HPBleUnlockStateHasReturnBikeUploadFail
    }

    //临时停车
    public enum HPBleTemporaryParkState {
        /**
         * Only three outcomes: this command has no no-response or failure state, unlike the
         * others.
         */
        HPBleTemporaryParkStateBlePoweredOff,
        HPBleTemporaryParkStateBleDisconnect,
        HPBleTemporaryParkStateSuccess
    }

    //临时停车开锁
    public enum HPBleTemporaryParkUnlockState {
        /**
         * Lists the same seven outcomes in the same order as HPBleUnlockState, so each ordinal
         * means the same case in both enums.
         */
        HPBleTemporaryParkUnlockStateBlePoweredOff,
        HPBleTemporaryParkUnlockStateBleDisconnect,
        HPBleTemporaryParkUnlockStateHasNotResponse,
        HPBleTemporaryParkUnlockStateSuccess,
        HPBleTemporaryParkUnlockStateFail,
        HPBleTemporaryParkUnlockStateBikeNumberError,
        HPBleTemporaryParkUnlockStateHasReturnBikeUploadFail
    }

    //还车
    public enum HPBleReturnBikeState {
        HPBleReturnBikeStateBlePoweredOff,
        HPBleReturnBikeStateBleDisconnect,
        HPBleReturnBikeStateHasNotResponse,
        HPBleReturnBikeStateSuccess,
        HPBleReturnBikeStateLockFail
    }
}
