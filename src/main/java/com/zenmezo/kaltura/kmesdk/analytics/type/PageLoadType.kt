/*
 * Page load kinds, each carrying a fixed integer code from 1 to 11.
 */
package com.zenmezo.kaltura.kmesdk.analytics.type

enum class PageLoadType(val value: Int) {
    View(1),
    Create(2),
    Edit(3),
    Participate(4),
    List(5),
    Analytics(6),
    Admin(7),
    Error(8),
    Login(9),
    Registration(10),
    Custom(11);
}
