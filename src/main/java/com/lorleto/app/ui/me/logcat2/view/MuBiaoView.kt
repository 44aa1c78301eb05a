/*
 * A row view that edits one MUBiao in place. setMubiao shows the goal's index, aim and fin, and
 * adds watchers that write each text change back into that same object, so callers read edits from
 * the MUBiao they passed in. typeId must be set before setMubiao, because the label is chosen
 * there. editEnablea switches between typing in the fields and tapping them to open a
 * MuBiaoDialog.
 */
package com.lorleto.app.ui.me.logcat2.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.utils.SimpleTextWatcher

@SuppressLint("CheckResult")
class MuBiaoView(context: Context) : LinearLayout(context) {
    /**
     * The click handler reads this, so tapping before setMubiao runs throws for an uninitialized
     * lateinit property.
     */
    lateinit var muBiao:MUBiao
    /**
     * The default of 4 selects the monthly label.
     */
    var typeId=4
    init {
        LayoutInflater.from(context).inflate(R.layout.item_list_mubiao,this,true)
    }
    fun setMubiao(muBiao: MUBiao){
        this.muBiao=muBiao
        findViewById<TextView>(R.id.tv_idenx).text=muBiao.index.toString()
        findViewById<EditText>(R.id.et_mb).setText(muBiao.aim)
        findViewById<EditText>(R.id.et_des).setText(muBiao.fin)
        if (typeId==4){
            findViewById<TextView>(R.id.tv_mb).text="本月目标"
        }else{
            findViewById<TextView>(R.id.tv_mb).text="今日目标"
        }
        findViewById<EditText>(R.id.et_mb).addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                muBiao.aim=s.toString()
            }
        })
        findViewById<EditText>(R.id.et_des).addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                muBiao.fin=s.toString()
            }
        })
    }
    fun editEnablea(enable:Boolean){
        setCanNotEditAndClick(enable,findViewById<EditText>(R.id.et_mb))
        setCanNotEditAndClick(enable,findViewById<EditText>(R.id.et_des))

    }
    private fun setCanNotEditAndClick(enable:Boolean,view: EditText){
        // setFocusableInTouchMode(true) also makes the view focusable again. With enable set to
        // true the field stays editable by touch; with false it cannot take focus, and a tap opens
        // the dialog.
        view.isFocusable=false
        view.isFocusableInTouchMode=enable
        if (enable==false){
            view.setOnClickListener{
                val dialog= MuBiaoDialog(context)
                dialog.setMuBiao(muBiao, typeId)
                dialog.show()
            }
        }else{
            view.setOnClickListener{        }
        }
    }


}
