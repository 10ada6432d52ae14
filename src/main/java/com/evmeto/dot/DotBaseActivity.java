package com.evmeto.dot;

import android.support.v7.app.AppCompatActivity;

public class DotBaseActivity extends AppCompatActivity {
}
