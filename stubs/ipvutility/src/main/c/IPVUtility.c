/*
 * Stand-in for the z/OS native library libIPVUtility, which NativeThreadUtility.setThreadUserID
 * uses to run the calling thread under a security manager user (pthread_security_np). Off z/OS this checks
 * the user and password against a plain users file in place of the security manager; the thread itself keeps
 * the server's user.
 *
 * Users file: one "user:password" line per user; blank lines and lines starting with '#' are
 * skipped. It is named by the environment variable IPVUTILITY_USERS, else /etc/ipvutility/users.
 * User ids compare without regard to case (as the security manager's ids), passwords exactly.
 *
 * Returns 0 on success, else the rc ServiceHandlerThread reports:
 *   1  EACCES   the password is not valid for the user
 *   2  EINVAL   no user or no password given
 *   3  EMVSERR  the users file cannot be read
 *   8  ESRCH    the user is not defined
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define DEFAULT_USERS_FILE "/etc/ipvutility/users"

static int checkUser(const char *user, const char *password)
{
	const char *path = getenv("IPVUTILITY_USERS");
	char line[1024];
	int rc = 8;
	FILE *f;

	if (path == NULL || *path == '\0')
		path = DEFAULT_USERS_FILE;
	f = fopen(path, "r");
	if (f == NULL)
		return 3;
	while (rc == 8 && fgets(line, sizeof line, f) != NULL)
	{
		char *sep;
		line[strcspn(line, "\r\n")] = '\0';
		if (line[0] == '#' || (sep = strchr(line, ':')) == NULL)
			continue;
		*sep = '\0';
		if (strcasecmp(line, user) == 0)
			rc = strcmp(sep + 1, password) == 0 ? 0 : 1;
	}
	fclose(f);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_ibm_pdtools_common_server_NativeThreadUtility_setThreadUserID(
	JNIEnv *env, jclass cls, jstring jUser, jstring jPassword)
{
	const char *user, *password;
	int rc;

	if (jUser == NULL || jPassword == NULL)
		return 2;
	user = (*env)->GetStringUTFChars(env, jUser, NULL);
	password = (*env)->GetStringUTFChars(env, jPassword, NULL);
	rc = (user == NULL || password == NULL || *user == '\0') ? 2 : checkUser(user, password);
	if (user != NULL)
		(*env)->ReleaseStringUTFChars(env, jUser, user);
	if (password != NULL)
		(*env)->ReleaseStringUTFChars(env, jPassword, password);
	return rc;
}
