package com.example.xylogistics.info;

/**
 * The logged-in user. LoginActivity declares a field of this type but keeps the user's data in
 * SpUtils, so the class has no members.
 */
public class User {
}
