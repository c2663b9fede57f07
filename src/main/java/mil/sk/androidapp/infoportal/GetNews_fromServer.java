/*
 * Declares an empty class with no fields or methods.
 */
package mil.sk.androidapp.infoportal;

public class GetNews_fromServer {

}
