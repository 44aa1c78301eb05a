/*
 * Open serializable root type that model classes can extend.
 */
package com.lorleto.app.base.bean

import java.io.Serializable

open class BaseBean : Serializable
