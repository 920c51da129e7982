/*
 * Builds a Koin module that registers the log report and report writer manager as singletons.
 */
package com.zenmezo.kaltura.kmesdk.report.di

import com.zenmezo.kaltura.kmesdk.report.core.LogReport
import com.zenmezo.kaltura.kmesdk.report.core.LogReportImpl
import com.zenmezo.kaltura.kmesdk.report.core.ReportWriterManager
import com.zenmezo.kaltura.kmesdk.report.core.ReportWriterManagerImpl

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The package name is captured and passed to LogReportImpl when the singleton is created.
 */
fun reportModule(packageName: String): Module {
    return module {
        single<LogReport> {
            LogReportImpl(
                packageName,
                get()
            )
        }
        single<ReportWriterManager> {
            ReportWriterManagerImpl()
        }
    }
}
