/*
 * Shows the cart layout and closes this screen when the fragment tagged "car" asks to go back,
 * through a back listener registered on that fragment right after the layout is inflated.
 */
package com.lorleto.app.ui.shop.shopcar

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseActivity

class CarActivity : BaseActivity() {

    private lateinit var carFragment: CarFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car)
        initViews()
    }

    private fun initViews() {
        carFragment = supportFragmentManager.findFragmentByTag("car") as CarFragment
        carFragment.setCarFragmentListener(object : CarFragment.CarFragmentListener {
            override fun onBack() {
                finish()
            }
        })
    }
}
