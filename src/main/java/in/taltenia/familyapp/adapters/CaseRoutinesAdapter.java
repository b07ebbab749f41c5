/*
 * Declares a public class that has no fields, constructors or methods.
 */
package in.taltenia.familyapp.adapters;

public class CaseRoutinesAdapter {


}
