package com.dorsavan.app

/** The bottom bar's tabs. */
enum class MainTab { Home, Downloads, Settings }

/** The Downloads screen's sub-tabs. */
enum class ListTab { Active, Done }
