package com.torsavio.sdk

/**
 * The SDK's own resource ids, as the code reads them.
 */
object SdkResources {
    object StringKeys {
        const val sdk_version_name = R.string.sdk_version_name
        const val facebook_app_id = R.string.facebook_app_id
        const val buildName = R.string.build_name
    }

    object AdViewIds {
        const val bannerContainerId = R.id.banner_container
    }
}
