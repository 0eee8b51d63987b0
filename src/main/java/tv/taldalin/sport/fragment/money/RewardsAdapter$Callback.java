package tv.taldalin.sport.fragment.money;

public interface RewardsAdapter$Callback {
}
