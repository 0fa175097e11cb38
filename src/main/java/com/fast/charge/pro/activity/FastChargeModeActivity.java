/*
 * A screen whose whole behaviour comes from BaseActivity unchanged.
 */
package com.fast.charge.pro.activity;

import net.zenvafen.BaseActivity;

public class FastChargeModeActivity extends BaseActivity {
}
