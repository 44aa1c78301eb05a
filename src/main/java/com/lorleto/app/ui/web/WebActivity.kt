/*
 * Shows a titled screen that hosts a WebFragment. The title and url extras given to start() become
 * the bar title and the fragment's arguments.
 */
package com.lorleto.app.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity

class WebActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // The !! throws if the "title" extra is missing; start() always puts it in.
        setTitleViewText(intent.getStringExtra("title")!!)
        // This works only after setContentView, because the fragment must already be inflated from
        // activity_web under the tag "web". A null result makes the cast throw.
        webFragment = supportFragmentManager.findFragmentByTag("web") as WebFragment
        // All extras, including "url", are passed on to the fragment.
        webFragment.arguments = intent.extras

    }


    private lateinit var webFragment: WebFragment

    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(
                    context,
                    WebActivity::class.java
                ).putExtra("title", title)
                    .putExtra("url", url)
            )
        }

    }
}
