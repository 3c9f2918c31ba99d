/*
 * Intercepts calls on a DAO proxy. Methods annotated with Encryption or Decryption are routed to
 * DbEncryptionHelper together with the wrapped dao. Any other method is invoked directly on the
 * dao by reflection. Every call and each of its arguments is logged under the GsdkDb tag first.
 */
package app.main

import com.bytedance.ttgame.module.database.api.Decryption
import com.bytedance.ttgame.module.database.api.Encryption

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

import timber.log.Timber

/**
 * Dao代理
 *
 * 根据方法上的加密/解密注解处理调用，其余方法直接转发给被代理的Dao
 */
class DaoProxyHandler(private val dao: Any) : InvocationHandler {

    // 代理拦截逻辑
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {

        Timber.tag("GsdkDb").i(method?.toString() ?: "")
        args?.forEach { Timber.tag("GsdkDb").d(it.toString()) }

        var result: Any? = null
        // Either annotation clears this flag, which skips the plain reflective call.
        var shouldInvoke = true

        // 判断是否有加密注解
        method?.annotations?.forEach {
            when (it) {
                is Encryption -> {
                    // The helper's return value is not kept, so such a call returns null unless
                    // the method also carries Decryption.
                    shouldInvoke = false
                    DbEncryptionHelper.operateEncryptMethod(
                        method = method,
                        args = args,
                        target = dao
                    )
                }

                is Decryption -> {
                    shouldInvoke = false
                    result =
                        DbEncryptionHelper.operateDecryptMethod(method = method, args = args, target = dao)
                }
            }
        }

        if (shouldInvoke) {
            // The array is spread into separate parameters. A null args array means a method with
            // no parameters.
            result = if (args != null) method?.invoke(dao, *args) else method?.invoke(dao)
        }

        return result
    }
}
