package tv.taldalin.sport.fragment.money;

public interface RecordsAdapter$Callback {
}
