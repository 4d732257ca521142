package net.evnevik.ui.common

/**
 * Progress of a login or logout, as LoginViewModel reports it.
 */
enum class LoginState { LOADING, OK, LOGIN_ERROR, LOGOUT_ERROR }
