/*
 * Declares a settings module that adds no members to IKmeModule.
 */
package com.zenmezo.kaltura.kmesdk.module

interface IKmeSettingsModule : IKmeModule
