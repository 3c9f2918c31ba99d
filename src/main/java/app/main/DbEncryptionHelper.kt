/*
 * Encrypts and decrypts DAO entity fields by reflection. A class annotated NeedEncryption has its
 * NeedEncryption fields transformed, and its EncryptionMark boolean field records whether they are
 * currently encrypted. The load methods wrap real DAOs in dynamic proxies using DaoProxyHandler.
 * operateEncryptMethod mutates write arguments before invoking the DAO method, and
 * operateDecryptMethod mutates query results after invoking it.
 */
package app.main

import android.annotation.SuppressLint
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bytedance.ttgame.module.database.api.EncryptionMark
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.NeedEncryption
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils
import timber.log.Timber
import java.lang.reflect.Method
import java.lang.reflect.Proxy

@SuppressLint("TimberArgCount")
object DbEncryptionHelper {

    const val DB_TAG = "GsdkDb"

    /**
     * Fixed key for Long fields; XOR is its own inverse, so encryptValue and decryptValue perform
     * the same operation.
     */
    private val encryptionKey: Long by lazy {
        "gsdk".hashCode().toLong()
    }

    /**
     * Non-blank Strings go through AES-CBC and Longs are XORed, so (x xor k) xor k gives x back.
     * Blank strings, nulls and all other types pass through unchanged.
     */
    private fun encryptValue(value: Any?): Any? {
        return when (value) {
            is String -> if (value.isNotBlank()) AesCbcUtils.encrypt(value) else value
            is Long -> value.xor(encryptionKey)
            else -> value
        }
    }

    private fun decryptValue(value: Any?): Any? {
        return when (value) {
            is String -> if (value.isNotBlank()) AesCbcUtils.decrypt(value) else value
            is Long -> value.xor(encryptionKey)
            else -> value
        }
    }

    // 执行查询方法，并对返回的列表（或 LiveData 中的列表）解密
    fun operateDecryptMethod(args: Array<out Any>?, method: Method, target: Any?): Any? {
        // Arguments are spread from a copy; decryption below changes the returned entities in
        // place rather than copying them.
        val result = method.invoke(target, *(args?.copyOf() ?: arrayOf()))

        when (result) {
            is List<*> -> decryptList(result)
            is LiveData<*> -> {
                // One MutableLiveData is created per call and returned for every emission, so each
                // list emitted by the source is decrypted and then pushed into this same holder.
                val useResult = MutableLiveData<List<*>>()
                return Transformations.switchMap(result as LiveData<Any>) { list ->
                    if (list is List<*>) {
                        Timber.tag(DB_TAG).d("operateDecryptMethod: encrypt class:$list")
                        decryptList(list)
                        Timber.tag(DB_TAG).d("operateDecryptMethod: origin class:$list")
                        // setValue is only allowed on the main thread, so other threads must use
                        // postValue, which delivers the value later.
                        if (Looper.getMainLooper().thread == Thread.currentThread()) {
                            useResult.setValue(list)
                        } else {
                            useResult.postValue(list)
                        }
                    }
                    return@switchMap useResult
                }
            }

        }
        Timber.tag(DB_TAG).d("operateDecryptMethod: origin class:$result")
        return result
    }

    // 对入参中标记的字段加密后再执行写入方法
    fun operateEncryptMethod(method: Method, args: Array<out Any>?, target: Any?) {
        // The arguments themselves are modified, so callers' objects remain in encrypted form,
        // with the mark set to true, after this method returns.
        args?.forEach {
            Timber.tag(DB_TAG).d("operateEncryptMethod: origin class:$it")
            it::class.java.annotations.forEach { ac ->
                if (ac is NeedEncryption) {
                    var encrypt = true
                    // If the mark is already true, the fields are not encrypted a second time;
                    // with several marked fields, the last one declared decides. The cast requires
                    // a non-null Boolean.
                    it::class.java.declaredFields.forEach { field ->
                        field.annotations.forEach { an ->
                            if (an is EncryptionMark) {
                                field.isAccessible = true
                                encrypt = !(field.get(it) as Boolean)
                            }
                        }
                    }
                    Timber.tag(DB_TAG).d("operateEncryptMethod:$encrypt")
                    if (encrypt) {
                        it::class.java.declaredFields.forEach { field ->
                            field.annotations.forEach { an ->
                                when (an) {
                                    is NeedEncryption -> {
                                        field.isAccessible = true
                                        // A null value is skipped by returning from the annotation
                                        // loop; the next field is still processed.
                                        val fieldValue = field[it] ?: return@forEach
                                        field[it] = encryptValue(fieldValue)
                                    }
                                    is EncryptionMark -> {
                                        field.isAccessible = true
                                        field[it] =
                                            true
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Timber.tag(DB_TAG).d("operateEncryptMethod: encrypt class:$it")
        }
        // The DAO method runs only after every argument has been processed, so the database
        // receives the encrypted values.
        method.invoke(target, *(args?.copyOf() ?: arrayOf()))
    }

    /**
     * Null entries are skipped. An entry is decrypted only if one of its EncryptionMark fields is
     * true, and the mark is then reset to false, so a second pass over the same objects leaves
     * them unchanged.
     */
    private fun decryptList(list: List<*>) {
        list.forEach {
            if (it == null) return@forEach
            var isEncrypted = false
            it::class.java.declaredFields.forEach { field ->
                field.annotations.forEach { annotation ->
                    if (annotation is EncryptionMark) {
                        field.isAccessible = true
                        if (field.get(it) == true) {
                            //to decrypt
                            isEncrypted = true
                        }
                    }
                }
            }
            if (isEncrypted) {
                it::class.java.declaredFields.forEach { field ->
                    field.annotations.forEach { annotation ->
                        when (annotation) {
                            is NeedEncryption -> {
                                field.isAccessible = true
                                val value = field[it]
                                field[it] = decryptValue(value)
                            }
                            is EncryptionMark -> {
                                field.isAccessible = true
                                field[it] = false
                            }
                        }
                    }
                }
            }
        }
    }

    // 获取并代管各库DAO工作
    fun loadFusionUserInfoDao(): FusionUserInfoDao {
        val sqlOperator = SdkDbManager.getInstance()
        val dao = sqlOperator.sdkDatabase.loadFusionUserInfoDao()
        // The proxy implements every interface of the concrete DAO class and sends each call to a
        // DaoProxyHandler that holds the real DAO.
        return Proxy.newProxyInstance(
            FusionUserInfoDao::class.java.classLoader,
            dao::class.java.interfaces,
            DaoProxyHandler(dao)
        ) as FusionUserInfoDao
    }

    // 获取并代管各库DAO工作
    fun loadUserInfoDao(): UserInfoDao {
        val sqlOperator = SdkDbManager.getInstance()
        val dao = sqlOperator.sdkDatabase.loadUserInfoDao()
        return Proxy.newProxyInstance(
            UserInfoDao::class.java.classLoader,
            dao::class.java.interfaces,
            DaoProxyHandler(dao)
        ) as UserInfoDao
    }
}
