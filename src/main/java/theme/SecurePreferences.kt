/*
 * Implements SharedPreferences over an ordinary preferences file, with each name and value
 * encrypted by Tink. Names use deterministic AEAD, so a given name maps to the same stored key and
 * can be looked up. Values carry a one-letter type tag ("s:", "i:", "S:" …) and are encrypted with
 * the plain name as associated data. Reads go from encryptKey to a lookup in prefs, then to
 * decryption and a tag check. Edits are buffered in Editor and written to an editor of prefs on
 * commit or apply, after which the registered listeners hear the plain names.
 */
package theme

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.RegistryConfiguration
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.daead.DeterministicAeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import org.json.JSONArray
import java.security.GeneralSecurityException

/**
 * Encrypted preferences for secrets such as "admin_token". Keys are encrypted deterministically
 * (AES-SIV, so a key can be looked up) and values with AES-GCM bound to their key, with Tink.
 * The Tink keysets live in the app's own preferences file "fenteto_secure_keysets" (not in the
 * Android KeyStore, which is absent under Robolectric); the data is in "fenteto_secure_prefs".
 * Values are stored with their type, so a value reads back only as the type it was written with.
 */
class SecurePreferences(context: Context) : SharedPreferences {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE)
    private val keyCipher: DeterministicAead
    private val valueCipher: Aead

    /**
     * The Tink configs must be registered before the key templates and primitives are looked up
     * below. Each manager reads its keyset from KEYSET_FILE under its own name, or creates one
     * there. Because that file is separate from DATA_FILE, clearing the data leaves the keysets in
     * place.
     */
    init {
        AeadConfig.register()
        DeterministicAeadConfig.register()
        val appContext = context.applicationContext
        valueCipher = AndroidKeysetManager.Builder()
            .withSharedPref(appContext, VALUE_KEYSET, KEYSET_FILE)
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .build()
            .keysetHandle
            .getPrimitive(RegistryConfiguration.get(), Aead::class.java)
        keyCipher = AndroidKeysetManager.Builder()
            .withSharedPref(appContext, KEY_KEYSET, KEYSET_FILE)
            .withKeyTemplate(KeyTemplates.get("AES256_SIV"))
            .build()
            .keysetHandle
            .getPrimitive(RegistryConfiguration.get(), DeterministicAead::class.java)
    }

    /**
     * Access is guarded by synchronizing on the set itself. A listener registered twice is held
     * once, and callbacks follow registration order.
     */
    private val listeners = LinkedHashSet<SharedPreferences.OnSharedPreferenceChangeListener>()

    /**
     * NO_WRAP keeps the Base64 on one line, so the stored name matches exactly on later lookups
     * and decodes in decryptKey.
     */
    private fun encryptKey(key: String): String =
        Base64.encodeToString(
            keyCipher.encryptDeterministically(key.toByteArray(Charsets.UTF_8), KEY_CONTEXT),
            Base64.NO_WRAP
        )

    /**
     * Returns null for stored names that are not valid Base64 or fail to decrypt, so getAll skips
     * them.
     */
    private fun decryptKey(stored: String): String? = try {
        String(
            keyCipher.decryptDeterministically(Base64.decode(stored, Base64.NO_WRAP), KEY_CONTEXT),
            Charsets.UTF_8
        )
    } catch (e: GeneralSecurityException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }

    /** Encrypts "type:value", with the plain key as associated data. */
    private fun encryptValue(key: String, typed: String): String =
        Base64.encodeToString(
            valueCipher.encrypt(typed.toByteArray(Charsets.UTF_8), key.toByteArray(Charsets.UTF_8)),
            Base64.NO_WRAP
        )

    /** The stored "type:value" of [key], or null when missing or unreadable. */
    private fun readTyped(key: String): String? {
        val stored = prefs.getString(encryptKey(key), null) ?: return null
        // A value copied under another name fails here, because the associated data differs, and
        // is then read as missing.
        return try {
            String(
                valueCipher.decrypt(Base64.decode(stored, Base64.NO_WRAP), key.toByteArray(Charsets.UTF_8)),
                Charsets.UTF_8
            )
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun read(key: String, type: Char): String? {
        val typed = readTyped(key) ?: return null
        // For example, "i:42" read with 'i' gives "42", but read with 's' it gives null, so
        // getString on an int entry returns its default.
        return if (typed.length >= 2 && typed[0] == type && typed[1] == ':') typed.substring(2) else null
    }

    /**
     * An unknown tag or an unparsable number yields null, and getAll still stores that null under
     * its name. For 'b', anything but "true" (any case) reads as false.
     */
    private fun decode(typed: String): Any? {
        if (typed.length < 2 || typed[1] != ':') return null
        val value = typed.substring(2)
        return when (typed[0]) {
            's' -> value
            'i' -> value.toIntOrNull()
            'l' -> value.toLongOrNull()
            'f' -> value.toFloatOrNull()
            'b' -> value.toBoolean()
            'S' -> stringSetOf(value)
            else -> null
        }
    }

    private fun stringSetOf(json: String): Set<String> {
        val array = JSONArray(json)
        // The set keeps the array's order and merges duplicate strings.
        return (0 until array.length()).mapTo(LinkedHashSet()) { array.getString(it) }
    }

    /**
     * Each stored name is decrypted and then read again through readTyped, which encrypts it a
     * second time.
     */
    override fun getAll(): MutableMap<String, *> {
        val all = HashMap<String, Any?>()
        for (storedKey in prefs.all.keys) {
            val key = decryptKey(storedKey) ?: continue
            readTyped(key)?.let { all[key] = decode(it) }
        }
        return all
    }

    override fun getString(key: String, defValue: String?): String? = read(key, 's') ?: defValue

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        read(key, 'S')?.let { stringSetOf(it).toMutableSet() } ?: defValues

    /**
     * For example, "i:7" gives 7, while an entry written with putLong has tag 'l' and returns
     * defValue.
     */
    override fun getInt(key: String, defValue: Int): Int = read(key, 'i')?.toIntOrNull() ?: defValue

    override fun getLong(key: String, defValue: Long): Long = read(key, 'l')?.toLongOrNull() ?: defValue

    override fun getFloat(key: String, defValue: Float): Float = read(key, 'f')?.toFloatOrNull() ?: defValue

    override fun getBoolean(key: String, defValue: Boolean): Boolean = read(key, 'b')?.toBoolean() ?: defValue

    /**
     * This only checks that the encrypted name is present. It can be true while the typed getters
     * return their defaults because of a type or decryption mismatch.
     */
    override fun contains(key: String): Boolean = prefs.contains(encryptKey(key))

    /**
     * Each call gets a new Editor with its own empty buffer.
     */
    override fun edit(): SharedPreferences.Editor = Editor()

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun notifyChanged(keys: Collection<String>) {
        // Listeners are copied under the lock so they can unregister during a callback. Each
        // listener is called once per changed name, in write order.
        val current = synchronized(listeners) { listeners.toList() }
        for (key in keys) current.forEach { it.onSharedPreferenceChanged(this, key) }
    }

    private inner class Editor : SharedPreferences.Editor {
        /**
         * A null value means removal. A later put of the same name replaces the earlier value but
         * keeps its first position.
         */
        private val changes = LinkedHashMap<String, String?>()
        private var clearAll = false

        private fun put(key: String, typed: String?): SharedPreferences.Editor {
            synchronized(changes) { changes[key] = typed }
            return this
        }

        /**
         * A null string becomes a removal, just like remove.
         */
        override fun putString(key: String, value: String?) = put(key, value?.let { "s:$it" })

        override fun putStringSet(key: String, values: MutableSet<String>?) =
            put(key, values?.let { "S:" + JSONArray(it.toList()).toString() })

        override fun putInt(key: String, value: Int) = put(key, "i:$value")

        override fun putLong(key: String, value: Long) = put(key, "l:$value")

        override fun putFloat(key: String, value: Float) = put(key, "f:$value")

        override fun putBoolean(key: String, value: Boolean) = put(key, "b:$value")

        override fun remove(key: String) = put(key, null)

        /**
         * Clearing is applied before the buffered changes whatever the call order, so puts made in
         * the same edit survive.
         */
        override fun clear(): SharedPreferences.Editor {
            clearAll = true
            return this
        }

        private fun applyTo(editor: SharedPreferences.Editor): List<String> {
            if (clearAll) editor.clear()
            // The buffer is snapshotted under its lock, and each value is encrypted with its own
            // plain name as associated data.
            val pending = synchronized(changes) { LinkedHashMap(changes) }
            for ((key, typed) in pending) {
                val storedKey = encryptKey(key)
                if (typed == null) editor.remove(storedKey) else editor.putString(storedKey, encryptValue(key, typed))
            }
            // Only the buffered names are returned for notification, so names dropped by clear are
            // not reported.
            return pending.keys.toList()
        }

        override fun commit(): Boolean {
            val editor = prefs.edit()
            val keys = applyTo(editor)
            val result = editor.commit()
            // Listeners are told even when the commit returned false.
            notifyChanged(keys)
            return result
        }

        override fun apply() {
            val editor = prefs.edit()
            val keys = applyTo(editor)
            editor.apply()
            // Listeners run once the write is queued. The in-memory state of prefs already holds
            // the new values, even before they reach disk.
            notifyChanged(keys)
        }
    }

    private companion object {
        const val DATA_FILE = "fenteto_secure_prefs"
        const val KEYSET_FILE = "fenteto_secure_keysets"
        const val VALUE_KEYSET = "value_keyset"
        const val KEY_KEYSET = "key_keyset"
        /**
         * This is the associated data for every name encryption, so changing it makes all stored
         * names unreadable.
         */
        val KEY_CONTEXT = "fenteto_secure_prefs".toByteArray(Charsets.UTF_8)
    }
}
