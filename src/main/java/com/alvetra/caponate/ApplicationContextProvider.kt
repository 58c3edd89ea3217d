package com.alvetra.caponate

import android.app.Application
import android.content.Context

/**
 * The application; gives the app context to the code that reads assets and files.
 */
class ApplicationContextProvider : Application() {

    override fun onCreate() {
        super.onCreate()
        // getContext throws UninitializedPropertyAccessException if anything calls it before this
        // line has run.
        context = applicationContext
    }

    companion object {
        /**
         * Set once in onCreate; every asset or file read depends on it being set.
         */
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
