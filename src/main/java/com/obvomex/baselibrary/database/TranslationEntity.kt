/*
 * The unique index means insertTranslation's REPLACE overwrites an earlier translation of the same
 * text into the same language, instead of adding a row.
 */
package com.obvomex.baselibrary.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A cached translation of one [OriginalTextEntity] into [language]. */
@Entity(
    tableName = "translations",
    indices = [Index(value = ["originalTextId", "language"], unique = true)]
)
data class TranslationEntity(
    val originalTextId: Long,
    val translatedText: String,
    val language: String?,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
