package app.fenteto.android.base

/**
 * Empty marker interface: it declares no members, so implementing it only tags a type.
 */
interface BaseListAdapterItem
