package ro.prinezo.android.foodtablet;

public class Enums {
}
