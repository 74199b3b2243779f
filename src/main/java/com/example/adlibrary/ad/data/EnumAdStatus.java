/*
 * Names the states of an ad instance's load and play cycle. One status value carries both, so
 * entering a play state replaces whatever load state was held.
 */
package com.example.adlibrary.ad.data;

public enum EnumAdStatus {


    AD_STATUS_UNKNOWN,
    /**
     * Load State
     * Description: For AbstractAdInstanceService
     */
    AD_STATUS_LOAD_NOT_INIT,

    AD_STATUS_LOAD_START,

    AD_STATUS_LOAD_IS_LOADING,

    AD_STATUS_LOAD_FAIL,

    AD_STATUS_LOAD_LOAD_READY,

    /**
     * Play State
     * Description: For AbstractAdInstanceService
     */

    AD_STATUS_PLAY_NOT_INIT,

    AD_STATUS_PLAY_PLAY_ERROR,

    AD_STATUS_PLAY_START,

    AD_STATUS_PLAY_IS_PLAYING,

    AD_STATUS_PLAY_IS_NOT_READY,

    AD_STATUS_PLAY_CLOSED,

    AD_STATUS_PLAY_COMPLETE

}
