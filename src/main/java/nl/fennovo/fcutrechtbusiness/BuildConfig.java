package nl.fennovo.fcutrechtbusiness;

public final class BuildConfig {
}
