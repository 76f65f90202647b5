/*
 * Holds a two-step cache: a text and its source language map to a row id, and that id plus a
 * target language maps to a translated text. The clear methods are not suspend, so under Room's
 * default settings they must be called off the main thread.
 */
package com.obvomex.baselibrary.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The translation cache of AMSLanguageUtils. */
@Dao
interface TranslationDao {

    /**
     * The unique index on text and language means at most one row can match. The result is null
     * when the text is not stored.
     */
    @Query("SELECT id FROM original_texts WHERE originalText = :text AND language = :language LIMIT 1")
    suspend fun findOriginalTextId(text: String, language: String): Long?

    /** The new row id, or -1 when the text is already stored. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOriginalText(entity: OriginalTextEntity): Long

    /**
     * The result is null when no translation into this language is cached.
     */
    @Query("SELECT translatedText FROM translations WHERE originalTextId = :originalTextId AND language = :language LIMIT 1")
    suspend fun findTranslation(originalTextId: Long, language: String): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTranslation(entity: TranslationEntity)

    @Query("DELETE FROM translations")
    fun clearTranslations()

    @Query("DELETE FROM original_texts")
    fun clearOriginalTexts()
}
