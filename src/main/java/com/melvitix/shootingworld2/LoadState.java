/*
 * Banner states that CheckBanner switches on and MopubHelper stores in loadState.
 */
package com.melvitix.shootingworld2;

enum LoadState{
    INIT,
    NORMAL,
    LOADING,
    FAIL,
    SHOW

}
