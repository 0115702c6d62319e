package com.alvatia.public_classes;

public interface CombinedInterface extends CallableContract, ActivityProviderFunction {
}
