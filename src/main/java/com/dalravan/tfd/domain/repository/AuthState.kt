/*
 * The three states of the sign-in session, emitted through AuthRepository.authState.
 */
package com.dalravan.tfd.domain.repository

enum class AuthState { LOADING, AUTHENTICATED, UNAUTHENTICATED }
