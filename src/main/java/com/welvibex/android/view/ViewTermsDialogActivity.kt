package com.welvibex.android.view

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.welvibex.androidapp.R

/**
 * The terms of use, opened over the current screen from the sign-in, sign-up, save-favorites,
 * hang-on and about screens. The close button or back returns to that screen.
 */
class ViewTermsDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_terms)
        setTitle(R.string.terms_title)
        findViewById<WebView>(R.id.terms_web_view)!!.loadUrl(getString(R.string.terms_url))
        findViewById<View>(R.id.terms_close)!!.setOnClickListener { finish() }
    }
}
