/*
 * Declares the Room schema: thirteen entity tables at version 2, a converter class for field types
 * Room cannot store directly, and abstract DAO getters that Room's generated subclass implements.
 * The companion holds a nullable instance slot, the DatabaseProvider through which getDatabase
 * obtains the database, and the migration from version 1 to 2.
 */
package app.fenteto.android.base

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.support.DatabaseMigration
import app.support.DatabaseProvider
import app.fenteto.android.dao.AsyncDashboardDao
import app.fenteto.android.dao.CommonDao
import app.fenteto.android.dao.MenuDao
import app.fenteto.android.dao.PostDetailsDao
import app.fenteto.android.dao.PostListDao
import app.fenteto.android.entity.AllBlogCategoryEntity
import app.fenteto.android.entity.AsyncDashboardEntity
import app.fenteto.android.entity.BlogCategoryEntity
import app.fenteto.android.entity.CategoryEntity
import app.fenteto.android.entity.CustomPostDetailsEntity
import app.fenteto.android.entity.CustomPostEntity
import app.fenteto.android.entity.MainTaxonomyEntity
import app.fenteto.android.entity.PageDetailsEntity
import app.fenteto.android.entity.PagesEntity
import app.fenteto.android.entity.PostDetailsEntity
import app.fenteto.android.entity.PostListEntity
import app.fenteto.android.entity.PrimaryMenuEntity
import app.fenteto.android.entity.SecondaryMenuEntity
import theme.GsonConverter as Converters

/**
 * With exportSchema true, Room writes each version's schema as JSON at build time when a schema
 * location is set.
 */
@StabilityInferred(parameters = 1)
@Database(
    entities = [
        PagesEntity::class,
        PageDetailsEntity::class,
        CategoryEntity::class,
        BlogCategoryEntity::class,
        CustomPostEntity::class,
        AllBlogCategoryEntity::class,
        AsyncDashboardEntity::class,
        PostDetailsEntity::class,
        PostListEntity::class,
        MainTaxonomyEntity::class,
        CustomPostDetailsEntity::class,
        PrimaryMenuEntity::class,
        SecondaryMenuEntity::class

    ],
    version = 2,
    exportSchema = true
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getCommonDao(): CommonDao
    abstract fun getPostListDao(): PostListDao
    abstract fun getAsyncDashboardDao(): AsyncDashboardDao

    abstract fun getPostDetailsDao(): PostDetailsDao

    abstract fun getMenuDao(): MenuDao

    /**
     * These wrappers return the same DAOs as the abstract getters; the menu DAO is reached only
     * through getMenuDao.
     */
    fun commonDao() = getCommonDao()
    fun postListDao() = getPostListDao()
    fun asyncDashboardDao() = getAsyncDashboardDao()
    fun postDetailsDao() = getPostDetailsDao()

    companion object {
        @JvmField
        var instance: AppDatabase? = null
        @JvmField
        val lock = DatabaseProvider()

        // Delegates entirely to lock, and instance is not read here.
        fun getDatabase(context: android.content.Context) = lock.getDatabase(context)

        @JvmField
        val MIGRATION_1_2 = DatabaseMigration(1,2)
    }
}
