/*
 * Fixed set of gender values with an explicit UNKNOWN constant.
 */
package ads.model;

public enum Gender
{
    UNKNOWN,
    MALE,
    FEMALE
}
