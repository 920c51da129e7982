/*
 * Memberless marker that each module interface here extends, directly or indirectly.
 */
package com.zenmezo.kaltura.kmesdk.module

interface IKmeModule
