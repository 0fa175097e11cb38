/*
 * A screen relying wholly on BaseActivity, with no own members.
 */
package com.fast.charge.pro.activity;

import net.zenvafen.BaseActivity;

public class CleanActivity extends BaseActivity {
}
