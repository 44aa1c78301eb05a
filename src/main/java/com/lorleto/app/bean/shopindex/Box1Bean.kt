/*
 * Declares no fields, so Gson reads nothing into it beyond what BaseBean declares.
 */
package com.lorleto.app.bean.shopindex

import com.lorleto.app.base.bean.BaseBean

class Box1Bean : BaseBean()
