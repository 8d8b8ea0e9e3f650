package unnamed;

/**
 * Lists two implementation languages, Delphi and C#, with no extra data.
 */
public enum ImplementationLanguage {
    Delphi, CSharp
}
